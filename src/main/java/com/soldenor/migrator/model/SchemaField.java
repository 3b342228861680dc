/*
 * Holds one schema field of a project in mutable fields filled only through setters: a boxed seqno
 * and project id, then the project name, schema type, field name, identifier and data type as
 * strings.
 */
package com.soldenor.migrator.model;

/**
 * One row of localcopy.schema_table: a schema field of a project.
 */
public class SchemaField {
    private Long seqno;
    private Long projectID;
    private String projectName;
    /**
     * schemaType and dataType are free text, and no allowed set of values is enforced.
     */
    private String schemaType;
    private String fieldName;
    private String identifier;
    private String dataType;

    public void setSeqno(Long seqno) {
        this.seqno = seqno;
    }

    public void setProjectID(Long projectID) {
        this.projectID = projectID;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
