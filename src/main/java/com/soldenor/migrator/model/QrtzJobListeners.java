/*
 * Holds the same three strings as QrtzJobListener, namely job name, job group and listener name,
 * with plain accessors and no validation.
 */
package com.soldenor.migrator.model;

public class QrtzJobListeners {
       /**
        * Each field starts as null, and the setters accept any value, including empty strings.
        */
       private String jobName;
       private String jobGrp;
       private String jobListener;
        
        public String getJobName() {
            return jobName;
        }
        public void setJobName(String jobName) {
            this.jobName = jobName;
        }
        public String getJobGrp() {
            return jobGrp;
        }
        public void setJobGrp(String jobGrp) {
            this.jobGrp = jobGrp;
        }
        public String getJobListener() {
            return jobListener;
        }
        public void setJobListener(String jobListener) {
            this.jobListener = jobListener;
        }
}
