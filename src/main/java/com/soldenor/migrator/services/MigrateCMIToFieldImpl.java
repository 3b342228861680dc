/*
 * Copies work items from a local SQLite copy into a PostgreSQL issue table.
 * fetchDataAndInsertIntoProjectArchive first loads building elements, then building list items and
 * work items into instance lists. Each item's building name is looked up among the elements loaded
 * earlier, so the building read has to run first. It then connects to PostgreSQL, prints the issue
 * types of fmissuetypes and inserts one fmissues row per work item. Read errors are logged and the
 * insert phase still runs with whatever rows were loaded.
 */
package com.soldenor.migrator.services;

import com.soldenor.migrator.cmimodel.Area;
import com.soldenor.migrator.cmimodel.BuildingElement;
import com.soldenor.migrator.cmimodel.WorkItem;
import com.soldenor.migrator.log.LogMessage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class MigrateCMIToFieldImpl implements MigrateCMIToField {

    Logger logger = LoggerFactory.getLogger(MigrateCMIToFieldImpl.class);

    /**
     * Instance fields filled by the fetch methods, emptied at the start of each call because this
     * singleton bean keeps them between calls.
     */
    private List<WorkItem> workItems = new ArrayList<WorkItem>();
    private List<BuildingElement> buildingElements = new ArrayList<BuildingElement>();
    private List<Area> areaList = new ArrayList<Area>();

    /**
     * Injected from application properties; no defaults are given, so each property must be
     * defined.
     */
    @Value("${cmi.sqlite.url}")
    private String sqliteUrl;
    @Value("${cmi.postgres.url}")
    private String postgresUrl;
    @Value("${cmi.postgres.password}")
    private String postgresPassword;

    /**
     * A status other than INFO, ERROR or WARN matches no case, and then nothing is logged.
     */
    private void logMyMessage(String message, String status) {
        LogMessage logMessage = new LogMessage();
        logMessage.setType(status);
        logMessage.setMessage(message);

        switch (status) {
            case "INFO":
                logger.info(message);
                break;
            case "ERROR":
                logger.error(message);
                break;
            case "WARN":
                logger.warn(message);
                break;
        }
    }

    public String fetchDataAndInsertIntoProjectArchive() {

        workItems.clear();
        buildingElements.clear();
        areaList.clear();

        Connection conn = null;
        Statement stmt = null;

        try {
            logMyMessage("Connecting to Local Copy DB", "INFO");
            Class.forName("org.sqlite.JDBC");
            // The URL is passed as is, so the property must hold a full jdbc:sqlite: URL.
            conn = DriverManager.getConnection(sqliteUrl);
            stmt = conn.createStatement();
            logMyMessage("Fecthing data from Local Copy DB", "INFO");
            // Must precede fetchWorkItemSyncTable, which looks up building names in
            // buildingElements.
            fetchBuildingSyncItemTable(stmt);
            fetchWorkItemSyncTable(stmt);

            logMyMessage("Fecthing data from Local Copy DB is completed.", "INFO");

            conn.close();

        } catch (Exception e) {
            // A failure here does not stop the method: the insert phase below runs with whatever
            // was loaded so far.
            logMyMessage("Error in fetching: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        }

        try {
            Class.forName("org.postgresql.Driver");
            // The user name is fixed; only the URL and the password come from properties.
            conn =
                    DriverManager.getConnection(postgresUrl,
                            "postgres", postgresPassword);

            stmt = conn.createStatement();
            String sql = "select * from fmissuetypes";
            ResultSet rs = stmt.executeQuery(sql);

            // Each issue type goes to standard output only, not to the logger, and the rows are
            // not used further.
            while (rs.next()) {
                System.out.println(rs.getString("issuetype"));
            }

            // Rethrows the last failed insert, which sends control to the catch below instead of
            // the success message.
            insertToIssueTable(stmt);


            logMyMessage("Successfuly migrated all the table.", "INFO");

        } catch (Exception e) {
            logMyMessage("Error in inserting data to H2 DB: " + e.getMessage(), "ERROR");
            e.printStackTrace();
        } finally {
            // A failure while closing the statement is ignored so that the connection is still
            // closed.
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException se2) {
            }
            try {
                // If the PostgreSQL connect failed, conn still points at the SQLite connection;
                // closing an already closed JDBC connection has no effect.
                if (conn != null)
                    conn.close();
            } catch (SQLException se) {
                se.printStackTrace();
            }
        }

        // Returns null whether the migration succeeded or failed; the outcome shows only in the
        // log.
        return null;
    }

    /**
     * Any SQLException, for example a column missing from the table, yields null, so the row is
     * still built with that field empty.
     */
    private String getStringValueForColumn(String columnName, ResultSet rs) {
        try {
            return rs.getString(columnName);
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * Loads every building element, then every building list item as an Area named after its
     * building.
     */
    private void fetchBuildingSyncItemTable(Statement stmt) {
        try {
            String query = "SELECT * FROM main.sync_buildingelementsync";
            ResultSet rs = stmt.executeQuery(query);

            while (rs.next()) {
                BuildingElement building = new BuildingElement();
                building.setObjectId(getStringValueForColumn("object_oid", rs));
                building.setName(getStringValueForColumn("name", rs));
                buildingElements.add(building);
            }

            // Todolist Building List

            query = "SELECT * FROM main.sync_buildinglistitemsync";

            // Running a new query on the same Statement closes the previous ResultSet, which is
            // already fully read here.
            rs = stmt.executeQuery(query);

            // building_id is matched with a loaded element's object id, case ignored. A row that
            // matches none gets no name.
            while (rs.next()) {
                // A null id matches no element, because equalsIgnoreCase(null) returns false; an
                // id of "B-12" matches an element with id "b-12".
                String buildingId = getStringValueForColumn("building_id", rs);
                BuildingElement building = buildingElements
                        .stream()
                        .filter(x -> (x.getObjectId().equalsIgnoreCase(buildingId)))
                        .findFirst()
                        .orElse(null);

                Area areaObj = new Area();
                areaObj.setBuildingId(getStringValueForColumn("building_id", rs));
                areaObj.setListItemId(getStringValueForColumn("listitem_id", rs));
                areaObj.setObjectId(getStringValueForColumn("object_oid", rs));
                areaObj.setPhaseId(getStringValueForColumn("phase_id", rs));
                areaObj.setStatus(getStringValueForColumn("status", rs));
                areaObj.setSynced(getStringValueForColumn("synced", rs));
                areaObj.setTodoListId(getStringValueForColumn("todolist_id", rs));
                areaObj.setName(building != null ? building.getName() : null);

                areaList.add(areaObj);
            }
        } catch (Exception e) {
            // Rows added before the failure stay in the lists, and the caller goes on to read work
            // items.
            e.printStackTrace();
        }
    }

    private void fetchWorkItemSyncTable(Statement stmt) {
        String query = "SELECT * FROM main.sync_workitemsync";

        try {
            ResultSet rs = stmt.executeQuery(query);

            // building_element_id is matched with a loaded building element. A work item that
            // matches none gets no building name.
            while (rs.next()) {
                WorkItem workItem = new WorkItem();
                // Null behaves as above: no element matches it and the building name stays null.
                String buildingId = getStringValueForColumn("building_element_id", rs);
                BuildingElement building = buildingElements
                        .stream()
                        .filter(x -> (x.getObjectId().equalsIgnoreCase(buildingId)))
                        .findFirst()
                        .orElse(null);

                // The raw id is kept even when no loaded element matches it.
                workItem.setBuilding_element_id(getStringValueForColumn("building_element_id", rs));
                workItem.setBuildingName(building != null ? building.getName() : null);
                workItem.setCounter(getStringValueForColumn("counter", rs));
                workItem.setCreated_at(getStringValueForColumn("created_at", rs));
                workItem.setCreated_by(getStringValueForColumn("created_by", rs));
                workItem.setDescription(getStringValueForColumn("description", rs));
                workItem.setIssuetype(getStringValueForColumn("issuetype", rs));
                workItem.setPosition(getStringValueForColumn("position", rs));
                workItem.setUpdated_at(getStringValueForColumn("updated_at", rs));
                workItem.setUpdated_by(getStringValueForColumn("updated_by", rs));

                workItems.add(workItem);
            }

        } catch (Exception e) {
            // Work items added before the failure are kept and still get inserted.
            e.printStackTrace();
        }
    }

    /**
     * Prepares one INSERT per work item on the connection behind stmt, and try-with-resources
     * closes each statement after use.
     */
    private void insertToIssueTable(Statement stmt) throws SQLException {
        String query = "";
        SQLException failure = null;
        try {
            // A failing insert is logged, and the loop goes on with the next work item.
            for (WorkItem workItem : workItems) {
                // A fresh random id per row, so running the migration again inserts every item
                // again under new ids.
                UUID uuid = UUID.randomUUID();

                // area, user and issue type ids are fixed for every inserted issue
                query = "INSERT INTO fmissues (issueid,"+
                        "locationdetail,description,capturedon,"+
                        "areaid,lastmodifiedon,lastmodifiedby,"+
                                "issuenumber,capturedby,issuetype"+
                        ")"+
                        "values(?,"+
                                "'North',?,?,"+
                        "'271341877549072503',?,'1879053204',"+
                                "'2','1879053204','271341877549072391'"+
                           ")";

                // untyped parameters let the server infer the column types as with literals
                try (PreparedStatement insert = stmt.getConnection().prepareStatement(query)) {
                    // The parameters map to issueid, description, capturedon from created_at, and
                    // lastmodifiedon from updated_at.
                    insert.setObject(1, uuid.toString(), Types.OTHER);
                    insert.setObject(2, workItem.getDescription(), Types.OTHER);
                    insert.setObject(3, workItem.getCreated_at(), Types.OTHER);
                    insert.setObject(4, workItem.getUpdated_at(), Types.OTHER);
                    insert.execute();
                } catch (SQLException e) {
                    logMyMessage("Error in inserting work item " + workItem.getDescription() + ": " + e.getMessage(), "ERROR");
                    failure = e;
                }

            }
        } catch (Exception e) {
            // An unchecked error ends the loop and is only printed; a failure recorded before it
            // is still thrown below.
            e.printStackTrace();
        }
        // The last failure is thrown, so the caller logs the error instead of success.
        if (failure != null) {
            throw failure;
        }

    }




}
