/*
 * Holds one text value for a mail record together with the field schema it belongs to, set and
 * read through plain getters and setters with no checks. The schema is given both as sequence
 * numbers and as an optional FieldsSchema reference.
 */
package com.soldenor.migrator.model;

public class FieldsMetadata {
	
	private long seqNo;
	private long fieldSchemaSeqNo;
	/**
	 * Second schema sequence number stored next to fieldSchemaSeqNo; it defaults to 0 and is set
	 * on its own.
	 */
	private long fieldSchemaSeqNoForLocalCopy;
	/**
	 * The mail is identified three ways, by mailSeqNo, mailNo and mailId, each set on its own.
	 */
	private long mailSeqNo;
	private String mailNo;
	private long mailId;
	private String value;
	/**
	 * Object reference set apart from fieldSchemaSeqNo; nothing here keeps the two matching.
	 */
	private FieldsSchema fieldSchema;
	
	public String getMailNo() {
		return mailNo;
	}
	public void setMailNo(String mailNo) {
		this.mailNo = mailNo;
	}
	public FieldsSchema getFieldSchema() {
		return fieldSchema;
	}
	public void setFieldSchema(FieldsSchema fieldSchema) {
		this.fieldSchema = fieldSchema;
	}
	public long getFieldSchemaSeqNoForLocalCopy() {
		return fieldSchemaSeqNoForLocalCopy;
	}
	public void setFieldSchemaSeqNoForLocalCopy(
			long fieldSchemaSeqNoForLocalCopy) {
		this.fieldSchemaSeqNoForLocalCopy = fieldSchemaSeqNoForLocalCopy;
	}
	public long getSeqNo() {
		return seqNo;
	}
	public void setSeqNo(long seqNo) {
		this.seqNo = seqNo;
	}
	public long getFieldSchemaSeqNo() {
		return fieldSchemaSeqNo;
	}
	public void setFieldSchemaSeqNo(long fieldSchemaSeqNo) {
		this.fieldSchemaSeqNo = fieldSchemaSeqNo;
	}
	
	public long getMailSeqNo() {
		return mailSeqNo;
	}
	public void setMailSeqNo(long mailSeqNo) {
		this.mailSeqNo = mailSeqNo;
	}
	public long getMailId() {
		return mailId;
	}
	public void setMailId(long mailId) {
		this.mailId = mailId;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	

}
