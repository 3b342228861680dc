/*
 * Holds three strings, a job name, a job group and a listener name, with plain accessors and no
 * checks or defaults beyond null.
 */
package com.soldenor.migrator.model;

public class QrtzJobListener {
        /**
         * All three fields stay null until set, and nothing here requires them to be filled
         * together.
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
