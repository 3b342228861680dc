/*
 * Builds a Lucene search index from every row of the Document table. generateIndex runs the query
 * and opens the writer through the shared LuceneIndexWriterManager. It copies each row's columns
 * into a model Document through the column readers below, which never throw, and passes it to
 * addDocument. addDocument turns it into one Lucene document of text, sort, date and numeric
 * fields. Field names come from four lists keyed by position, so each index method must pass
 * positions in the same order as its list, and the writer is closed in a finally block after the
 * last row.
 */
package com.soldenor.migrator.lucene;

import com.soldenor.migrator.model.Document;

import java.io.IOException;
import java.nio.file.Path;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.lucene.document.Field;
import org.apache.lucene.document.LongPoint;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.util.BytesRef;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * As a Spring service this is by default one shared instance, so every caller of generateIndex
 * works through the same writer manager field below.
 */
@Service
public class DocumentIndex {
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentIndex.class);

    // Lucene field names; the position in each list is the index passed to the add*Property methods
    private List<String> stringProperties = new LinkedList<String>(Arrays.asList("documentNumber", "title", "revision", "documentStatus", "discipline", "documentType", "approved", "attribute1TypeNames", "attribute2TypeNames", "attribute3TypeNames", "attribute4TypeNames", "author", "authorisedBy", "category", "comments", "comments2", "contractorDocumentNumber", "contractorRevision", "filename", "fileType", "numberOfMarkups", "percentComplete", "printSize", "projectField1", "projectField2", "projectField3", "reference", "reviewSource", "reviewStatus", "scale", "selectList1", "selectList2", "selectList3", "selectList4", "selectList5", "selectList6", "selectList7", "selectList8", "selectList9", "selectList10", "tagNumber", "vdrcode", "vendorDocumentNumber", "vendorRevision", "versionNumber"));
    /**
     * Six names, one for each call in indexBooleanProperties in the same order; the position
     * counter there starts at 0 and rises to 5.
     */
    private List<String> booleanProperties = new LinkedList<String>(Arrays.asList("asBuiltRequired", "check1", "check2", "confidential", "contractDeliverable", "current"));
    /**
     * Eleven names; indexDateProperties passes the literal positions 0 to 10, so inserting a name
     * anywhere but at the end moves every later date into the wrong field.
     */
    private List<String> dateProperties = new LinkedList<String>(Arrays.asList("dateModified", "revisionDate", "date1", "date2", "dateApproved", "dateCreated", "dateForReview", "dateReviewed", "markupLastModifiedDate", "milestonedate", "plannedSubmissionDate"));
    /**
     * One name, so indexLongProperties always passes position 0; addLongProperty also adds a
     * "<name>sort" companion field.
     */
    private List<String> longProperties = new LinkedList<String>(Arrays.asList("fileSize"));


    /**
     * Created here rather than injected, and shared by every generateIndex call on this instance;
     * generateIndex and indexingProcessStart both set its path before the writer is opened.
     */
    LuceneIndexWriterManager documentWriterManager = new LuceneIndexWriterManager();

    /**
     * Returns the column text, or null when the value is SQL NULL or the lookup throws, for
     * example for a label the result set does not have; callers treat both cases the same way.
     */
    private String getStringValueForColumn(String columnName,ResultSet rs) {
        try {
            return rs.getString(columnName);
        } catch (SQLException e) {
            return null;
        }
    }
    /**
     * JDBC getBoolean gives false for SQL NULL, and a failed lookup also gives false, so a missing
     * flag is indexed as "false" and never as an empty value.
     */
    private Boolean getBooleanValueForColumn(String columnName,ResultSet rs) {
        try {
            return rs.getBoolean(columnName);
        } catch (SQLException e) {
            return false;
        }
    }
    /**
     * getLong reads SQL NULL as 0; only a failed lookup yields null, which String.valueOf later
     * turns into the text "null" for versionNumber.
     */
    private Long getLongValueForColumn(String columnName,ResultSet rs) {
        try {
            return rs.getLong(columnName);
        } catch (SQLException e) {
            return null;
        }
    }
    private Double getDoubleValueForColumn(String columnName,ResultSet rs) {
        try {
            return rs.getDouble(columnName);
        } catch (SQLException e) {
            return null;
        }
    }
    /**
     * Both SQL NULL and a failed lookup give 0, so numberOfMarkups is indexed as "0" rather than
     * left empty.
     */
    private int getIntValueForColumn(String columnName,ResultSet rs) {
        try {
            return rs.getInt(columnName);
        } catch (SQLException e) {
            return 0;
        }
    }
    private Date getDateValueForColumn(String columnName,ResultSet rs) {
        try {
            return rs.getDate(columnName);
        } catch (SQLException e) {
            return null;
        }
    }
    private byte[] getBytesValueForColumn(String columnName,ResultSet rs) {
        try {
            return rs.getBytes(columnName);
        } catch (SQLException e) {
            return null;
        }
    }
    private Blob getBlobValueForColumn(String columnName,ResultSet rs) {
        try {
            return rs.getBlob(columnName);
        } catch (SQLException e) {
            return null;
        }
    }


    /**
     * A row that cannot be indexed, such as one with a bad date, ID or file size, is logged and
     * skipped. Any other exception ends the run and is logged. The writer is closed either way.
     */
    public void generateIndex(Path lucenePath,Statement stmt) throws IOException {
        try{
            // The same path is set again in indexingProcessStart, which is what opens the writer.
            documentWriterManager.setLucenePath(lucenePath);

            // The query runs before the writer is opened. If it throws, the outer catch logs it,
            // no row is read, and the finally block still calls indexingProcessStop.
            ResultSet rs=stmt.executeQuery("SELECT * FROM Document"); 
            indexingProcessStart(lucenePath,documentWriterManager);
            
            // Each row is read fully into a fresh Document before any value is parsed, so a bad
            // value in one row loses only that row.
            while(rs.next()) {

                    
                    Document doc = new Document();
                    
                    //get column values from result set
                    doc.setApproved(getStringValueForColumn("APPROVED",rs));
                    // Every read goes through the helpers above, which catch SQLException, so an
                    // absent column gives null, false or 0 instead of ending the run.
                    doc.setAsBuiltRequired(getBooleanValueForColumn("ASBUILTREQUIRED",rs));
                    doc.setAttribute1(getStringValueForColumn("ATTRIBUTE1TYPENAMES",rs));
                    doc.setAttribute2(getStringValueForColumn("ATTRIBUTE2TYPENAMES",rs));
                    doc.setAttribute3(getStringValueForColumn("ATTRIBUTE3TYPENAMES",rs));
                    doc.setAttribute4(getStringValueForColumn("ATTRIBUTE4TYPENAMES",rs));
                    doc.setAuthor(getStringValueForColumn("AUTHOR",rs));
                    doc.setAuthorisedBy(getStringValueForColumn("AUTHORISEDBY",rs));
                    doc.setCategory(getStringValueForColumn("CATEGORY",rs));
                    doc.setCheck1(getBooleanValueForColumn("CHECK1",rs));
                    doc.setCheck2(getBooleanValueForColumn("CHECK2",rs));
                    doc.setComments(getStringValueForColumn("COMMENTS",rs));
                    doc.setComments2(getStringValueForColumn("COMMENTS2",rs));
                    doc.setConfidential(getBooleanValueForColumn("CONFIDENTIAL",rs));
                    doc.setContractDeliverable(getBooleanValueForColumn("CONTRACTDELIVERABLE",rs));
                    doc.setContractorDocumentNumber(getStringValueForColumn("CONTRACTORDOCUMENTNUMBER",rs));
                    doc.setContractNumber(getStringValueForColumn("contractnumber",rs));
                    doc.setContractorRev(getStringValueForColumn("CONTRACTORREVISION",rs));
                    doc.setCurrent(getBooleanValueForColumn("CURRENT",rs));
                    // Dates are read as text and parsed later in indexDateProperties, where each
                    // must match yyyy-MM-dd HH:mm:ss exactly.
                    doc.setDate1(getStringValueForColumn("DATE1",rs));
                    doc.setDate2(getStringValueForColumn("DATE2",rs));
                    doc.setApprovedDate(getStringValueForColumn("DATEAPPROVED",rs));
                    doc.setCreatedDate(getStringValueForColumn("DATECREATED",rs));
                    doc.setForReview(getStringValueForColumn("DATEFORREVIEW",rs));
                    doc.setReviewed(getStringValueForColumn("DATEREVIEWED",rs));
                    // DATEMODIFIED fills two properties, and only getModifiedDate feeds the
                    // dateModified field at position 0.
                    doc.setLastModifiedDate(getStringValueForColumn("DATEMODIFIED",rs));
                    doc.setModifiedDate(getStringValueForColumn("DATEMODIFIED",rs));
                    doc.setDiscipline(getStringValueForColumn("DISCIPLINE",rs));
                    doc.setDocId(getStringValueForColumn("DOCUMENT_ID",rs));
                    doc.setDocNo(getStringValueForColumn("DOCUMENTNUMBER",rs));
                    doc.setStatusId(getStringValueForColumn("DOCUMENTSTATUS",rs));
                    doc.setDocType(getStringValueForColumn("DOCUMENTTYPE",rs));
                    doc.setFileName(getStringValueForColumn("FILENAME",rs));
                    // FILESIZE is kept as text and parsed with Long.parseLong in
                    // indexLongProperties, so a value such as 12.5 throws there and the row is
                    // skipped.
                    doc.setFileSize(getStringValueForColumn("FILESIZE",rs));
                    doc.setFileType(getStringValueForColumn("FILETYPE",rs));
                    // ID is required. A null or non-numeric value makes Long.parseLong throw, and
                    // the row is skipped below.
                    String id = getStringValueForColumn("ID",rs);
                    doc.setMarkupLastModifiedDate(getStringValueForColumn("MARKUPLASTMODIFIEDDATE",rs));
                    doc.setMilestoneDate(getStringValueForColumn("MILESTONEDATE",rs));
                    doc.setNumberOfMarkups(getIntValueForColumn("NUMBEROFMARKUPS",rs));
                    doc.setPercentComplete(getStringValueForColumn("PERCENTCOMPLETE",rs));
                    doc.setPlannedSubmissionDate(getStringValueForColumn("PLANNEDSUBMISSIONDATE",rs));
                    doc.setPrintSize(getStringValueForColumn("PRINTSIZE",rs));
                    doc.setProjectField1(getStringValueForColumn("PROJECTFIELD1",rs));
                    doc.setProjectField2(getStringValueForColumn("PROJECTFIELD2",rs));
                    doc.setProjectField3(getStringValueForColumn("PROJECTFIELD3",rs));
                    doc.setReference(getStringValueForColumn("REFERENCE",rs));
                    doc.setReviewSource(getStringValueForColumn("REVIEWSOURCE",rs));
                    doc.setReviewStatus(getStringValueForColumn("REVIEWSTATUS",rs));
                    doc.setRevision(getStringValueForColumn("REVISION",rs));
                    doc.setRevisionDate(getStringValueForColumn("REVISIONDATE",rs));
                    doc.setScale(getStringValueForColumn("SCALE",rs));
                    doc.setSelectList1(getStringValueForColumn("SELECTLIST1",rs));
                    doc.setSelectList2(getStringValueForColumn("SELECTLIST2",rs));
                    doc.setSelectList3(getStringValueForColumn("SELECTLIST3",rs));
                    doc.setSelectList4(getStringValueForColumn("SELECTLIST4",rs));
                    doc.setSelectList5(getStringValueForColumn("SELECTLIST5",rs));
                    doc.setSelectList6(getStringValueForColumn("SELECTLIST6",rs));
                    doc.setSelectList7(getStringValueForColumn("SELECTLIST7",rs));
                    doc.setSelectList8(getStringValueForColumn("SELECTLIST8",rs));
                    doc.setSelectList9(getStringValueForColumn("SELECTLIST9",rs));
                    doc.setSelectList10(getStringValueForColumn("SELECTLIST10",rs));
                    doc.setTagNumber(getStringValueForColumn("TAGNUMBER",rs));
                    doc.setTitle(getStringValueForColumn("TITLE",rs));
                    doc.setToClientDate(getStringValueForColumn("TOCLIENTDATE",rs));
                    // TRACKINGID and VERSIONNUMBER use the long reader, so a SQL NULL in either
                    // becomes 0.
                    doc.setTrackingId(getLongValueForColumn("TRACKINGID",rs));
                    doc.setVdrCode(getStringValueForColumn("VDRCODE",rs));
                    doc.setVendorDocumentNumber(getStringValueForColumn("VENDORDOCUMENTNUMBER",rs));
                    doc.setVendorRev(getStringValueForColumn("VENDORREVISION",rs));
                    doc.setVersionNumber(getLongValueForColumn("VERSIONNUMBER",rs));

                    try {
                        // Setting the ID and indexing share one try. An ID that will not parse, a
                        // date that does not match the pattern or a non-numeric file size all land
                        // in this catch. The writer gets nothing for that row, because addDocument
                        // calls it only after every field is built.
                        doc.setId(Long.parseLong(id));
                        addDocument(doc,documentWriterManager);
                    } catch (Exception e) {
                        LOGGER.error("Unable to index document row " + id, e);
                    }
            }
            // Prints an empty line to standard output once every row has been read.
            System.out.println("");
        } catch (Exception e) {
            // Reached for failures outside a single row, such as the query or opening the writer;
            // any rows not yet read are then left out of the index.
            LOGGER.error("Index error", e);
            e.printStackTrace();
        } finally {
            // The writer opened above is closed whatever failed, which frees its write lock.
            indexingProcessStop(documentWriterManager);
        }
    }
    /**
     * Builds the whole Lucene document first and hands it to the writer last, so an exception from
     * any index step adds nothing; the four calls only decide the order in which fields are added.
     */
    public void addDocument(Document doc,LuceneIndexWriterManager documentWriterManager) throws IOException {
        // Fully qualified because the model class imported above is also named Document.
        org.apache.lucene.document.Document document = new org.apache.lucene.document.Document();
        indexStringProperties(document, doc);
        indexDateProperties(document, doc);
        indexBooleanProperties(document, doc);
        indexLongProperties(document, doc);
        documentWriterManager.getDocumentWriter().addDocument(document);
    }


    /**
     * Each flag becomes the text true or false through String.valueOf, and index climbs from 0 to
     * 5 in step with booleanProperties.
     */
    private void indexBooleanProperties(org.apache.lucene.document.Document document, Document doc) {
        int index = 0;
        addBooleanProperty(String.valueOf(doc.isAsBuiltRequired()), document, index);
        addBooleanProperty(String.valueOf(doc.isCheck1()), document, ++index);
        addBooleanProperty(String.valueOf(doc.isCheck2()), document, ++index);
        addBooleanProperty(String.valueOf(doc.isConfidential()), document, ++index);
        addBooleanProperty(String.valueOf(doc.isContractDeliverable()), document, ++index);
        addBooleanProperty(String.valueOf(doc.isCurrent()), document, ++index);
    }

    private void indexDateProperties(org.apache.lucene.document.Document document, Document doc) {
        // Input pattern for every date column. Text with another shape, such as a trailing
        // fraction of seconds, makes LocalDateTime.parse throw, and generateIndex then skips the
        // row.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        // fixed positions in dateProperties so a missing date does not shift the field names
        if (doc.getModifiedDate() != null) {
            // A null date adds neither its text field nor its sort field, so the document simply
            // has no value for that date.
            addDateProperty(LocalDateTime.parse(doc.getModifiedDate(), formatter), document, 0);
        }
        if (doc.getRevisionDate() != null) {
            addDateProperty(LocalDateTime.parse(doc.getRevisionDate(), formatter), document, 1);
        }
        if (doc.getDate1() != null) {
            addDateProperty(LocalDateTime.parse(doc.getDate1(), formatter), document, 2);
        }
        if (doc.getDate2() != null) {
            addDateProperty(LocalDateTime.parse(doc.getDate2(), formatter), document, 3);
        }
        if (doc.getApprovedDate() != null) {
            addDateProperty(LocalDateTime.parse(doc.getApprovedDate(), formatter), document, 4);
        }
        if (doc.getCreatedDate() != null) {
            addDateProperty(LocalDateTime.parse(doc.getCreatedDate(), formatter), document, 5);
        }
        if (doc.getForReview() != null) {
            addDateProperty(LocalDateTime.parse(doc.getForReview(), formatter), document, 6);
        }
        if (doc.getReviewed() != null) {
            addDateProperty(LocalDateTime.parse(doc.getReviewed(), formatter), document, 7);
        }
        if (doc.getMarkupLastModifiedDate() != null) {
            addDateProperty(LocalDateTime.parse(doc.getMarkupLastModifiedDate(), formatter), document, 8);
        }
        if (doc.getMilestoneDate() != null) {
            addDateProperty(LocalDateTime.parse(doc.getMilestoneDate(), formatter), document, 9);
        }
        if (doc.getPlannedSubmissionDate() != null) {
            addDateProperty(LocalDateTime.parse(doc.getPlannedSubmissionDate(), formatter), document, 10);
        }
    }

    private void indexStringProperties(org.apache.lucene.document.Document document, Document doc) {
        int index = 0;
        // The id is the only field stored, so it is the only value that can be read back from a
        // search hit; it is indexed as analysed text, not as a numeric point.
        document.add(new TextField("id", String.valueOf(doc.getId()), Field.Store.YES));
        // The 45 calls below run index from 0 to 44, one for each entry of stringProperties in the
        // same order. A new field needs its call and its name inserted at matching positions.
        addStringProperty(doc.getDocNo(), document, index);
        addStringProperty(doc.getTitle(), document, ++index);
        addStringProperty(doc.getRevision(), document, ++index);
        addStringProperty(doc.getStatusId(), document, ++index);
        addStringProperty(doc.getDiscipline(), document, ++index);
        addStringProperty(doc.getDocType(), document, ++index);
        addStringProperty(doc.getApproved(), document, ++index);
        addStringProperty(doc.getAttribute1(), document, ++index);
        addStringProperty(doc.getAttribute2(), document, ++index);
        addStringProperty(doc.getAttribute3(), document, ++index);
        addStringProperty(doc.getAttribute4(), document, ++index);
        addStringProperty(doc.getAuthor(), document, ++index);
        addStringProperty(doc.getAuthorisedBy(), document, ++index);
        addStringProperty(doc.getCategory(), document, ++index);
        addStringProperty(doc.getComments(), document, ++index);
        addStringProperty(doc.getComments2(), document, ++index);
        addStringProperty(doc.getContractorDocumentNumber(), document, ++index);
        addStringProperty(doc.getContractorRev(), document, ++index);
        addStringProperty(doc.getFileName(), document, ++index);
        addStringProperty(doc.getFileType(), document, ++index);
        // The int markup count becomes its decimal text, so the 0 read from a NULL column is
        // indexed as "0".
        addStringProperty(String.valueOf(doc.getNumberOfMarkups()), document, ++index);
        addStringProperty(doc.getPercentComplete(), document, ++index);
        addStringProperty(doc.getPrintSize(), document, ++index);
        addStringProperty(doc.getProjectField1(), document, ++index);
        addStringProperty(doc.getProjectField2(), document, ++index);
        addStringProperty(doc.getProjectField3(), document, ++index);
        addStringProperty(doc.getReference(), document, ++index);
        addStringProperty(doc.getReviewSource(), document, ++index);
        addStringProperty(doc.getReviewStatus(), document, ++index);
        addStringProperty(doc.getScale(), document, ++index);
        addStringProperty(doc.getSelectList1(), document, ++index);
        addStringProperty(doc.getSelectList2(), document, ++index);
        addStringProperty(doc.getSelectList3(), document, ++index);
        addStringProperty(doc.getSelectList4(), document, ++index);
        addStringProperty(doc.getSelectList5(), document, ++index);
        addStringProperty(doc.getSelectList6(), document, ++index);
        addStringProperty(doc.getSelectList7(), document, ++index);
        addStringProperty(doc.getSelectList8(), document, ++index);
        addStringProperty(doc.getSelectList9(), document, ++index);
        addStringProperty(doc.getSelectList10(), document, ++index);
        addStringProperty(doc.getTagNumber(), document, ++index);
        addStringProperty(doc.getVdrCode(), document, ++index);
        addStringProperty(doc.getVendorDocumentNumber(), document, ++index);
        addStringProperty(doc.getVendorRev(), document, ++index);
        // String.valueOf on the Long gives its digits, or the text null when the column read
        // failed.
        addStringProperty(String.valueOf(doc.getVersionNumber()), document, ++index);
    }

    private void indexLongProperties(org.apache.lucene.document.Document document, Document doc) {
        int index = 0;
        // A missing file size is written back into the model as "0", so the document is indexed
        // with size 0 instead of parseLong failing on null.
        if (doc.getFileSize() == null) {
            doc.setFileSize("0");
        }
        // Long.parseLong accepts only an optional sign and digits. "1024" gives 1024, and anything
        // else throws NumberFormatException, which skips the row.
        addLongProperty(Long.parseLong(doc.getFileSize()), document, index);
    }

    /**
     * Reads the local time as UTC, formats it with a numeric offset and keeps only the digits. The
     * pattern gives four year digits, then two each for month, day, hour, minute and second, plus
     * "+0000", which leaves 18 digits. Because the width is fixed, byte order in the sort field
     * matches time order.
     */
    private void addDateProperty(LocalDateTime ldt, org.apache.lucene.document.Document document, int index) {
        // Built again on every call; DateTimeFormatter instances are immutable, so sharing one
        // would give the same output.
        DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        // TextField is analysed and not stored, so the digit string can be searched but not read
        // back from a hit.
        document.add(new TextField(dateProperties.get(index), ldt != null ? ZonedDateTime.of(ldt, ZoneOffset.UTC).format(FORMATTER).replaceAll("[^\\d]", "") : "", Field.Store.NO));
        // The same digits go into a "<name>sort" doc values field for sorting; the empty BytesRef
        // applies only when ldt is null.
        document.add(new SortedDocValuesField(dateProperties.get(index) + "sort", ldt != null ? new BytesRef(ZonedDateTime.of(ldt, ZoneOffset.UTC).format(FORMATTER).replaceAll("[^\\d]", "")) : new BytesRef("")));
    }

    /**
     * Null becomes the empty string in both fields, so both boolean fields are present even when
     * the value is missing.
     */
    private void addBooleanProperty(String value, org.apache.lucene.document.Document document, int index) {
        document.add(new TextField(booleanProperties.get(index), value != null ? value : "", Field.Store.NO));
        document.add(new SortedDocValuesField(booleanProperties.get(index) + "sort", value != null ? new BytesRef(value) : new BytesRef("")));
    }

    /**
     * Every string field is added twice: an analysed, unstored TextField for search and a
     * "<name>sort" SortedDocValuesField holding the raw value for sorting. A title such as "Pump
     * layout" is searchable by its words and sorts as the whole string. Null becomes the empty
     * string in both fields.
     */
    private void addStringProperty(String value, org.apache.lucene.document.Document document, int index) {
        document.add(new TextField(stringProperties.get(index), value != null ? value : "", Field.Store.NO));
        document.add(new SortedDocValuesField(stringProperties.get(index) + "sort", value != null ? new BytesRef(value) : new BytesRef("")));
    }

    /**
     * LongPoint supports exact and range queries on the number, and NumericDocValuesField supports
     * sorting. Null falls back to 0 in both, matching the "0" default set in indexLongProperties.
     */
    private void addLongProperty(Long value, org.apache.lucene.document.Document document, int index) {
        document.add(new LongPoint(longProperties.get(index), new long[]{value != null ? value : 0}));
        document.add(new NumericDocValuesField(longProperties.get(index) + "sort", value != null ? value : 0));
    }


    //For Indexing 

    public void indexingProcessStart(Path documentLucenePath,LuceneIndexWriterManager documentWriterManager) {
        // The path is set before opening so that the writer opens at this location.
        documentWriterManager.setLucenePath(documentLucenePath);
        documentWriterManager.openIndexWriter();
    }

    public void indexingProcessStop(LuceneIndexWriterManager documentWriterManager) {
        // generateIndex calls this from its finally block, so it runs even when the query or the
        // opening of the writer failed.
        documentWriterManager.closeIndexWriter();
    }

}
