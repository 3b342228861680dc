package com.soldenor.migrator.model;

/**
 * Empty type with no fields or methods.
 */
public class SchemaTable {
}
