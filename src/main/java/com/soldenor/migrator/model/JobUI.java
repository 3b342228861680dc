/*
 * Wraps a list of JobUIId entries; the list is null until setJobIds stores one.
 */
package com.soldenor.migrator.model;

import java.util.List;

public class JobUI {
	/**
	 * Represent a Job 
	 */
	public JobUI() {
		
	}
	private List<JobUIId> jobIds;

	
	public List<JobUIId> getJobIds() {
		return jobIds;
	}
	public void setJobIds(List<JobUIId> jobIds) {
		this.jobIds = jobIds;
	}

}
