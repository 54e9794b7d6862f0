-- The tables that JdbcAclFactory reads. A user or a group has a row for each group it is in.
CREATE TABLE userinfo (
  userid VARCHAR(64) NOT NULL,
  password VARCHAR(64) NOT NULL,
  GroupID VARCHAR(64)
);
CREATE TABLE groupinfo (
  GroupID VARCHAR(64) NOT NULL,
  SuperGroupID VARCHAR(64)
);
-- PermissionType is P for a granted permission, N for a denied one.
CREATE TABLE UserACLInfo (
  UserID VARCHAR(64) NOT NULL,
  Authorityid VARCHAR(64) NOT NULL,
  Resourceid VARCHAR(64) NOT NULL,
  PermissionType CHAR(1) NOT NULL
);
CREATE TABLE GroupACLInfo (
  GroupID VARCHAR(64) NOT NULL,
  Authorityid VARCHAR(64) NOT NULL,
  Resourceid VARCHAR(64) NOT NULL,
  PermissionType CHAR(1) NOT NULL
);
