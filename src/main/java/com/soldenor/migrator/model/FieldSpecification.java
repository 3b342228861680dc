package com.soldenor.migrator.model;

/**
 * One {name, value} pair of a custom field's specifications, read from JSON.
 */
public class FieldSpecification {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
