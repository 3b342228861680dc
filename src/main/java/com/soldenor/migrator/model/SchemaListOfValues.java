/*
 * Holds one value of a schema list with its links to a field schema and a project, written through
 * setters and partly read through getters.
 */
package com.soldenor.migrator.model;

/**
 * One value of a schema list (schema_list_of_values), such as a status or a document type.
 */
public class SchemaListOfValues {
    /**
     * Only id is numeric. seqno, fieldSchemaSeqno and projectSeqNo are text, so matching them
     * against the Long seqNo of FieldsSchema or ProjectData needs a conversion on one side.
     */
    private Long id;
    private String seqno;
    private String fieldSchemaSeqno;
    private String projectSeqNo;
    private String value;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    public void setFieldSchemaSeqno(String fieldSchemaSeqno) {
        this.fieldSchemaSeqno = fieldSchemaSeqno;
    }

    public String getProjectSeqNo() {
        return projectSeqNo;
    }

    public void setProjectSeqNo(String projectSeqNo) {
        this.projectSeqNo = projectSeqNo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
