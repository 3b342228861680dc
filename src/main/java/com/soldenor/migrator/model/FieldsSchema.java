/*
 * Holds one custom field definition in five mutable fields with getters and setters: a boxed
 * sequence number, the identifier, label, data type and specifications text.
 */
package com.soldenor.migrator.model;

/**
 * One custom field of a job: a custom_fields_schema row. specifications is the JSON array of its {name, value} pairs.
 */
public class FieldsSchema {
    /**
     * seqNo is a Long, so an unset one is null, not 0.
     */
    private Long seqNo;
    private String identifier;
    private String label;
    private String dataType;
    /**
     * specifications stays unparsed JSON text here. Its elements have the {name, value} shape that
     * FieldSpecification mirrors.
     */
    private String specifications;

    public Long getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Long seqNo) {
        this.seqNo = seqNo;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }
}
