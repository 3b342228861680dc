/*
 * Builds a Lucene full-text index of archived mails read over JDBC. generateIndex loads the
 * MAIL_USER_INFO, MAIL_REGISTRATION_DETAILS, MAIL_USER and NOTE tables into in-memory lists. It
 * then walks the MAIL table and joins each row to those lists by id, filling a Mail with its
 * sender, recipients, notes and registration flag. Each Mail goes through addMail, which maps its
 * values onto named fields in four groups and hands the document to the writer held by the
 * LuceneIndexWriterManager. That writer must be opened by indexingProcessStart before any addMail
 * call, and indexingProcessStop closes it when indexing ends.
 */
package com.soldenor.migrator.lucene;

import com.soldenor.migrator.model.Mail;
import com.soldenor.migrator.model.MailRegistrationDetail;
import com.soldenor.migrator.model.MailUser;
import com.soldenor.migrator.model.MailUserInfo;
import com.soldenor.migrator.model.Note;

import java.io.IOException;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.util.BytesRef;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MailIndex {

    private static final Logger LOGGER = LoggerFactory.getLogger(MailIndex.class);
    /**
     * One manager per MailIndex instance, created in the constructor; generateIndex, addMail and
     * the start and stop methods all go through it, so they share one writer.
     */
    LuceneIndexWriterManager mailWriterManager;

    public MailIndex() {
        mailWriterManager = new LuceneIndexWriterManager();
    }

    /**
     * Field names for the string group. indexStringProperties passes a position into this list, so
     * its calls must follow this order entry for entry, and a new field needs both an entry here
     * and a call there at the same position.
     */
    private List<String> stringProperties = new LinkedList<String>(Arrays.asList("approvalStatus", "correspondenceType",
            "mailNo", "mailId", "actionNote", "fax", "footer", "responseRequiredMessage", "status", "subject",
            "fromUserDetails.name", "fromUserDetails.organizationName", "reasonForIssue"));

    /**
     * Position 0 is sentDate and position 1 is responseRequiredDate, matching the two steps of
     * indexDateProperties.
     */
    private List<String> dateProperties = new LinkedList<String>(Arrays.asList("sentDate", "responseRequiredDate"));
    /**
     * Names for the six calls in indexBooleanProperties, in the same order;
     * "mailRegistrationDetails.registered" receives the flag worked out from the registration
     * details table.
     */
    private List<String> booleanProperties = new LinkedList<String>(Arrays.asList("inInBox", "inSentBox", "inDraftBox",
            "confidentialFlag", "faxLog", "mailRegistrationDetails.registered"));
    /**
     * Multi-valued fields: position 0 takes one value per recipient name, position 1 one per
     * recipient organization, and position 2 one per note text.
     */
    private List<String> listProperties = new LinkedList<String>(Arrays.asList("mailRecipients.mailUserInfo.name",
            "mailRecipients.mailUserInfo.organizationName", "notes.notesContent"));

    /**
     * Returns null both for SQL NULL and for any SQLException, such as an unknown column name, so
     * a missing column leaves the property unset instead of stopping the run.
     */
    private String getStringValueForColumn(String columnName, ResultSet rs) {
        String columnValue = null;
        try {
            columnValue = rs.getString(columnName);
        } catch (SQLException e) {
        }
        return columnValue;
    }

    /**
     * ResultSet.getBoolean gives false for SQL NULL, and a failing read is also mapped to false,
     * so this never returns null.
     */
    private Boolean getBooleanValueForColumn(String columnName, ResultSet rs) {
        Boolean columnValue = null;
        try {
            columnValue = rs.getBoolean(columnName);
        } catch (SQLException e) {
            columnValue = false;
        }
        return columnValue;
    }

    /**
     * ResultSet.getLong gives 0 for SQL NULL, while a failing read leaves the result null.
     */
    private Long getLongValueForColumn(String columnName, ResultSet rs) {
        Long columnValue = null;
        try {
            columnValue = rs.getLong(columnName);
        } catch (SQLException e) {
        }
        return columnValue;
    }

    /**
     * One Statement serves all five queries, and executing a new query on a JDBC Statement closes
     * its previous ResultSet. That is why each lookup table is read fully into a list before the
     * next query runs.
     */
    public void generateIndex(Path lucenePath, Statement stmt) throws IOException, InterruptedException, ExecutionException {
        try {
            mailWriterManager.setLucenePath(lucenePath);
            List<MailUser> mailUserList = new ArrayList<>();
            List<MailUserInfo> mailUserInfoList = new ArrayList<>();
            List<MailRegistrationDetail> mailRegistrationDetails = new ArrayList<>();
            List<Note> notes = new ArrayList<>();

            String query = "SELECT * FROM Archive.MAIL_USER_INFO";
            ResultSet rs = stmt.executeQuery(query);
            while (rs.next()) {
                MailUserInfo mailUserInfo = new MailUserInfo();

                mailUserInfo.setName(getStringValueForColumn("NAME", rs));
                mailUserInfo.setOrganizationId(getStringValueForColumn("ORGANIZATIONID", rs));
                mailUserInfo.setOrganizationName(getStringValueForColumn("ORGANIZATIONNAME", rs));
                mailUserInfo.setUserId(getStringValueForColumn("USERID", rs));
                mailUserInfo.setId(getStringValueForColumn("ID", rs));
                mailUserInfoList.add(mailUserInfo);
            }

            query = "SELECT * FROM ARCHIVE.MAIL_REGISTRATION_DETAILS ";
            rs = stmt.executeQuery(query);

            while (rs.next()) {
                MailRegistrationDetail mailRegistrationDetail = new MailRegistrationDetail();
                mailRegistrationDetail.setRegistered(getBooleanValueForColumn("REGISTERED", rs));
                mailRegistrationDetail.setUserFullName(getStringValueForColumn("USERFULLNAME", rs));
                mailRegistrationDetail.setUserId(getStringValueForColumn("USERID", rs));
                mailRegistrationDetail.setId(getLongValueForColumn("ID", rs));
                mailRegistrationDetails.add(mailRegistrationDetail);
            }

            query = "SELECT * FROM Archive.MAIL_USER";
            rs = stmt.executeQuery(query);
            while (rs.next()) {

                String userInfoId;
                MailUser mailUser = new MailUser();
                userInfoId = getStringValueForColumn("MAIL_USER_INFO_ID", rs);
                // Matches MAIL_USER_INFO_ID against the text id of each user info, ignoring case,
                // and takes the first match in query order. With no match, the user keeps only its
                // own columns.
                MailUserInfo userInfo = mailUserInfoList.stream().filter(x -> x.getId().equalsIgnoreCase(userInfoId))
                        .findFirst().orElse(null);
                mailUser.setDistributionType(getStringValueForColumn("DISTRIBUTIONTYPE", rs));
                mailUser.setMailSeqno(getLongValueForColumn("MAIL_ID", rs));
                mailUser.setStatus(getStringValueForColumn("STATUS_DICT", rs));
                mailUser.setUserInfoId(getLongValueForColumn("MAIL_USER_INFO_ID", rs));
                mailUser.setId(getLongValueForColumn("ID", rs));
                if (userInfo != null) {
                    mailUser.setName(userInfo.getName());
                    // User info ids are held as text and parsed to Long here; a null id stays
                    // null.
                    mailUser.setUserId(userInfo.getUserId() != null ? Long.parseLong(userInfo.getUserId()) : null);
                    mailUser.setOrganizationName(userInfo.getOrganizationName());
                    mailUser.setOrganizationId(userInfo.getOrganizationId() != null ? Long.parseLong(userInfo.getOrganizationId()) : null);
                }
                mailUserList.add(mailUser);

            }

            query = "SELECT * FROM Archive.NOTE";
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                Note note = new Note();

                // TIMECREATED is kept as text, just as it comes from the column.
                note.setFromUserId(getStringValueForColumn("FROMUSERID", rs));
                note.setMailId(getLongValueForColumn("MAIL_ID", rs));
                note.setNotesContent(getStringValueForColumn("NOTE_CONTENT", rs));
                note.setTimeCreated(getStringValueForColumn("TIMECREATED", rs));
                notes.add(note);
            }

            query = "SELECT * FROM Archive.MAIL";
            rs = stmt.executeQuery(query);
            // The writer is opened only after every lookup table is loaded and the MAIL query has
            // run, so no document is written until all joins can be resolved from memory.
            indexingProcessStart(lucenePath);

            while (rs.next()) {
                Mail mail = new Mail();
                long id = getLongValueForColumn("ID", rs);
                // The first MAIL_USER row whose MAIL_ID equals this mail's ID supplies the mail's
                // userName and distribution type; the full recipient list is gathered again
                // further down.
                MailUser firstRecipient = mailUserList.stream().filter(user -> user.getMailSeqno() == id).findFirst().orElse(null);
                if (firstRecipient != null) {
                    mail.setUserName(firstRecipient.getName());
                    mail.setDistributionType(firstRecipient.getDistributionType());
                }

                // MAIL_ID and ID are separate columns. The joins with MAIL_USER and NOTE use ID,
                // while MAIL_ID is what the string group indexes as "mailId" and what the per-mail
                // error log shows.
                mail.setMailId(getLongValueForColumn("MAIL_ID",rs));
                mail.setId(getLongValueForColumn("ID",rs));
                mail.setAttribute(getStringValueForColumn("ATTRIBUTE1TYPE", rs));
                mail.setSecondaryAttri(getStringValueForColumn("ATTRIBUTE2TYPE", rs));
                mail.setThirdAttribute(getStringValueForColumn("ATTRIBUTE3TYPE", rs));
                mail.setFourthAttribute(getStringValueForColumn("ATTRIBUTE4TYPE", rs));
                mail.setAttachmentExists(getStringValueForColumn("ATTACHMENT_EXISTS", rs));
                mail.setConfidential(getBooleanValueForColumn("CONFIDENTIALFLAG", rs));
                String escapedString = getStringValueForColumn("MAIL_DATA", rs);

                // Turns HTML entities in the stored body back into characters; for example,
                // "&lt;b&gt;" becomes "<b>".
                String unEscapedHTML=StringEscapeUtils.unescapeHtml4(escapedString);

                mail.setCorrData(unEscapedHTML);
                mail.setCorrTypeId(getStringValueForColumn("CORRESPONDENCETYPE", rs));

                // "none" and "no" in any case are both stored as "0". Any other value, null
                // included, is kept as it is.
                if (!"none".equalsIgnoreCase(getStringValueForColumn("EMLGENERATED", rs)) && !"no".equalsIgnoreCase(getStringValueForColumn("EMLGENERATED", rs))) {
                    mail.setEmlGenerated(getStringValueForColumn("EMLGENERATED", rs));

                } else {
                    mail.setEmlGenerated("0");
                }

                mail.setEmlPath(getStringValueForColumn("EMLFILEPATH", rs));
                mail.setFax(getStringValueForColumn("FAX", rs));
                mail.setFaxLog(getStringValueForColumn("FAXLOG", rs));
                mail.setFooter(getStringValueForColumn("FOOTER", rs));
                mail.setInDraftBox(getStringValueForColumn("INDRAFTBOX", rs));
                mail.setInInBox(getStringValueForColumn("ININBOX", rs));
                mail.setInSentBox(getStringValueForColumn("INSENTBOX", rs));
                // NULL, a mail that is not a reply, reads as 0.
                mail.setInRefToMailId(getLongValueForColumn("INREFTOMAILID", rs));
                mail.setMailProjectDetailsId(getStringValueForColumn("MAIL_PROJECT_DETAILS_ID", rs));
                mail.setMailRegistrationDetailsId(Long.parseLong(getStringValueForColumn("MAIL_REGISTRATION_DETAILS_ID", rs)));
                mail.setMailNo(getStringValueForColumn("MAILNO", rs));
                mail.setPdfPath(getStringValueForColumn("PDFFILEPATH", rs));
                mail.setPdfGenerated(getStringValueForColumn("PDFGENERATED", rs));
                mail.setProjectId(getLongValueForColumn("PROJECTID", rs));
                mail.setReasonForIssueId(getStringValueForColumn("REASONFORISSUE", rs));
                mail.setResponsedate(getStringValueForColumn("RESPONSEREQUIREDDATE", rs));
                mail.setResponseRequiredMessage(getStringValueForColumn("RESPONSEREQUIREDMESSAGE", rs));
                // SENTDATE is kept as text here and parsed only when the mail is indexed, in
                // indexDateProperties.
                mail.setSentDate(getStringValueForColumn("SENTDATE", rs));
                mail.setToStatusId(getStringValueForColumn("STATUS", rs));
                mail.setSubject(getStringValueForColumn("SUBJECT", rs));
                mail.setThreadId(getStringValueForColumn("THREADID", rs));

                long fromUserId = getLongValueForColumn("FROM_USER_ID", rs);

                // Compares the decimal text of FROM_USER_ID with each user info id, so 42 matches
                // "42" but not "042". With no match, fromUserDetails stays unset and the sender
                // fields index as empty.
                MailUserInfo mailUserInfoObj = mailUserInfoList.stream().filter(userObj -> userObj != null)
                        .filter(user -> user.getId().equalsIgnoreCase(String.valueOf(fromUserId))).findFirst()
                        .orElse(null);
                if (mailUserInfoObj != null) {
                    mail.setFromUserDetails(mailUserInfoObj);
                }
                // Overwrites the id parsed earlier; this getLong result, 0 for SQL NULL, is the
                // value the registration lookup below compares against.
                mail.setMailRegistrationDetailsId(getLongValueForColumn("MAIL_REGISTRATION_DETAILS_ID", rs));

                MailRegistrationDetail mailRegistrationDetailObj = mailRegistrationDetails.stream()
                        .filter(x -> x.getId() == mail.getMailRegistrationDetailsId()).findFirst().orElse(null);
                // A mail whose registration details are missing counts as not registered.
                mail.setMailRegistration(mailRegistrationDetailObj != null && Boolean.TRUE.equals(mailRegistrationDetailObj.isRegistered()));
                // Collects, in query order, every MAIL_USER row linked to this mail's ID; a mail
                // with none gets an empty list.
                List<MailUser> mailRecipients = mailUserList.stream().filter(x -> x.getMailSeqno() == mail.getId()).collect(Collectors.toList());
                mail.setMailRecipients(mailRecipients);


                // Notes are joined the same way on NOTE.MAIL_ID and feed the notes.notesContent
                // list field.
                List<Note> noteListForEmailId = notes.stream().filter(note1 -> note1.getMailId() == mail.getId()).collect(Collectors.toList());
                mail.setNotes(noteListForEmailId);
                // A mail that cannot be indexed is logged and skipped, so the mails after it are
                // still indexed.
                try {
                    addMail(mail);
                } catch (Exception e) {
                    LOGGER.error("Unable to index mail " + mail.getMailId(), e);
                }

            }

        } catch (Exception e) {
            // Any failure outside a single addMail, such as a failing query or an id that will not
            // parse, ends the loop here and is only logged, so the method returns without
            // throwing.
            LOGGER.error("Unable to index mails", e);
        } finally {
            // The writer opened above is closed whatever failed, which frees its write lock.
            indexingProcessStop();
        }

        // Logged after a successful run and after a logged failure alike.
        LOGGER.info("Finishing Mail Index");
    }

    /**
     * Needs an open writer from indexingProcessStart. The four groups write distinct field names.
     * Any exception from parsing or writing reaches the caller, and in generateIndex that skips
     * only this mail.
     */
    public void addMail(Mail mail) throws IOException {
        Document document = new Document();

        indexStringProperties(document, mail);
        indexDateProperties(document, mail);
        indexBooleanProperties(document, mail);
        indexListProperties(document, mail);
        mailWriterManager.getDocumentWriter().addDocument(document);
    }

    /**
     * Each call passes the next position in booleanProperties, so inInBox lands at 0 and the
     * registration flag at 5. Values are indexed as the text String.valueOf gives.
     */
    private void indexBooleanProperties(Document document, Mail mail) {

        int index = 0;

        addBooleanProperty(String.valueOf(mail.getInInBox()), document, index);
        addBooleanProperty(String.valueOf(mail.getInSentBox()), document, ++index);
        addBooleanProperty(String.valueOf(mail.getInDraftBox()), document, ++index);
        addBooleanProperty(String.valueOf(mail.isConfidential()), document, ++index);
        addBooleanProperty(String.valueOf(mail.getFaxLog()), document, ++index);
        addBooleanProperty(String.valueOf(mail.getMailRegistration()), document, ++index);


    }

    /**
     * "id" is the only field stored with Field.Store.YES, so it is the one value a search hit can
     * read back; every other field in the document uses Field.Store.NO.
     */
    private void indexStringProperties(Document document, Mail mail) {
        int index = 0;

        document.add(
                new TextField("id", String.valueOf(mail.getId()), Field.Store.YES));
        addStringProperty(mail.getApprovalStatus(), document, index);
        addStringProperty(mail.getCorrTypeId(), document, ++index);
        addStringProperty(mail.getMailNo(), document, ++index);
        addStringProperty(String.valueOf(mail.getMailId()), document, ++index);
        addStringProperty(mail.getActionNote(), document, ++index);
        addStringProperty(mail.getFax(), document, ++index);
        addStringProperty(mail.getFooter(), document, ++index);
        addStringProperty(mail.getResponseRequiredMessage(), document, ++index);
        addStringProperty(mail.getToStatusId(), document, ++index);
        addStringProperty(mail.getSubject(), document, ++index);
        // A sender with no user info row indexes as empty.
        MailUserInfo from = mail.getFromUserDetails() != null ? mail.getFromUserDetails() : new MailUserInfo();
        addStringProperty(from.getName(), document, ++index);
        addStringProperty(from.getOrganizationName(), document, ++index);
        addStringProperty(mail.getReasonForIssueId(), document, ++index);
    }

    private void indexDateProperties(Document document, Mail mail) {
        int index = 0;

        // Dates must look like yyyy-MM-dd HH:mm:ss. A value in another shape throws
        // DateTimeParseException, and generateIndex's per-mail catch then skips the whole mail. An
        // absent date adds no field at all.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        if (mail.getSentDate() != null)
            addDateProperty(LocalDateTime.parse(mail.getSentDate(), formatter), document, index);

        // each date keeps its own field, whether or not the previous one was present
        index++;
        if (mail.getResponsedate() != null)
            addDateProperty(LocalDateTime.parse(mail.getResponsedate(), formatter), document, index);

    }

    private void indexListProperties(Document document, Mail mail) {
        int index = 0;

        // Each recipient adds another value under the same field name, so a search on recipient
        // names matches a mail if any one recipient matches.
        for (MailUser mu : mail.getMailRecipients()) {
            addListProperty(mu.getName(), document, index);
        }

        index++;
        if (mail.getMailRecipients() != null) {
            for (MailUser mu : mail.getMailRecipients()) {
                addListProperty(mu.getOrganizationName(), document, index);
            }
        }

        index++;
        if (mail.getNotes() != null) {
            for (Note no : mail.getNotes()) {

                addListProperty(no.getNotesContent(), document, index);
            }
        }
    }


    /**
     * The date is taken as UTC, formatted with an offset, then stripped of every non-digit. That
     * leaves 14 digits from year to second followed by the offset digits 0000: an 18-digit string
     * whose text order is time order. The same string feeds both the searchable field and the
     * "sort" doc-values field.
     */
    private void addDateProperty(LocalDateTime date, Document document, int index) {
        final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

        document.add(new TextField(dateProperties.get(index),
                date != null ? ZonedDateTime.of(date, ZoneOffset.UTC).format(FORMATTER).replaceAll("[^\\d]", "") : "",
                Field.Store.NO));
        document.add(new SortedDocValuesField(dateProperties.get(index) + "sort", date != null
                ? new BytesRef(ZonedDateTime.of(date, ZoneOffset.UTC).format(FORMATTER).replaceAll("[^\\d]", ""))
                : new BytesRef("")));
    }

    /**
     * Adds a searchable TextField and a SortedDocValuesField named with a "sort" suffix. A null
     * value becomes the empty string in both, which sorts before any non-empty value.
     */
    private void addBooleanProperty(String value, Document document, int index) {
        document.add(new TextField(booleanProperties.get(index), value != null ? value : "", Field.Store.NO));
        document.add(new SortedDocValuesField(booleanProperties.get(index) + "sort", value != null ? new BytesRef(value) : new BytesRef("")));
    }

    /**
     * Same pair as addBooleanProperty. A SortedDocValuesField holds one value per field per
     * document, so each position in this group is used once per document.
     */
    private void addStringProperty(String value, Document document, int index) {

        document.add(new TextField(stringProperties.get(index), value != null ? value : "", Field.Store.NO));
        document.add(new SortedDocValuesField(stringProperties.get(index) + "sort",
                value != null ? new BytesRef(value) : new BytesRef("")));
    }

    /**
     * Adds only a TextField, because list fields take several values per document and a
     * single-valued SortedDocValuesField cannot hold them; these fields can be searched but not
     * sorted.
     */
    private void addListProperty(String value, Document document, int index) {
        document.add(new TextField(listProperties.get(index), value != null ? value : "", Field.Store.NO));
    }

    /**
     * Sets the path again before opening the writer, so this can also be called on its own ahead
     * of direct addMail calls.
     */
    public void indexingProcessStart(Path mailLucenePath) {
        mailWriterManager.setLucenePath(mailLucenePath);
        mailWriterManager.openIndexWriter();
    }

    /**
     * Ends what indexingProcessStart began; generateIndex calls it from its finally block.
     */
    public void indexingProcessStop() {
       mailWriterManager.closeIndexWriter();
    }

}
