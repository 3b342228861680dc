-- Stand-in for the field application's PostgreSQL database fmeu1: the issue types the CMI
-- migration lists and the issues table it inserts into, with the columns its INSERT names.
CREATE TABLE fmissuetypes (id bigint PRIMARY KEY, issuetype varchar(100) NOT NULL);
INSERT INTO fmissuetypes VALUES (271341877549072391, 'Defect'), (271341877549072392, 'Snag');
CREATE TABLE fmissues (
  issueid uuid PRIMARY KEY,
  locationdetail varchar(255),
  description text,
  capturedon timestamp,
  areaid bigint,
  lastmodifiedon timestamp,
  lastmodifiedby bigint,
  issuenumber bigint,
  capturedby bigint,
  issuetype bigint REFERENCES fmissuetypes (id));
