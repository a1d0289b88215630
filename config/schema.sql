-- Tables of the workflow database and the rows that a first start and login need, for MariaDB
-- with lower_case_table_names=1 and sql_mode=MSSQL (bin/db-start.sh). Inferred from the code's SQL:
-- inserts give no column list, so the column order here is the order that the code binds.
-- Loading it drops and recreates every table.

DROP TABLE IF EXISTS Ouser, UserRole, Role, RolePermission, Permissions, Rule, Application,
	ApplicationService, ServiceInterface, WorklistServer, Package, HistoryPackage, CompliedPackage,
	InstanceTemplateDB, MetaTemplateDB, ONumber, Errors, TaskErrors, ServiceExceptionMap,
	ProcessInstance, MessageQueue, waitContextTB, finishedContextTB, stopContextTB, errorContextTB,
	snapContextTB, OncePILog, UserPI, FinishedWorkItemDB;

-- Users and roles (dataservertype=sql); passwords are stored and compared as given
CREATE TABLE Ouser (
	UserID BIGINT NOT NULL PRIMARY KEY,
	ResourceID BIGINT,
	Username VARCHAR(255),
	Password VARCHAR(255) COLLATE utf8mb4_bin,
	UserDes TEXT
);
CREATE TABLE UserRole (UserID BIGINT, RoleID BIGINT);
CREATE TABLE Role (
	RoleID BIGINT NOT NULL PRIMARY KEY,
	RoleName VARCHAR(255),
	RoleDes TEXT,
	UpRole BIGINT,
	WorkListServerID BIGINT
);

-- Permissions: a hexadecimal bit mask (utils.PermissionConstants) on one resource; resource IDs
-- 1..18 stand for kinds of resource ("01" = the system), and ResourceType gives that kind
CREATE TABLE RolePermission (RoleID BIGINT, PermissionID BIGINT);
CREATE TABLE Permissions (
	PermissionID BIGINT NOT NULL PRIMARY KEY,
	PermissionName VARCHAR(255),
	ResourceID BIGINT,
	Permissions VARCHAR(20),
	ResourceType TINYINT
);

-- Rules, services and applications
CREATE TABLE Rule (
	RuleID BIGINT NOT NULL PRIMARY KEY,
	ResourceID BIGINT,
	RuleContent LONGBLOB,
	ServiceInterfaceID BIGINT
);
CREATE TABLE Application (
	ApplicationID BIGINT NOT NULL PRIMARY KEY,
	ApplicationParameters TEXT,
	ResourceID BIGINT,
	TypeID TINYINT,
	Description TEXT
);
CREATE TABLE ApplicationService (ApplicationID BIGINT, ServiceInterfaceID BIGINT);
CREATE TABLE ServiceInterface (
	ServiceInterfaceID BIGINT NOT NULL PRIMARY KEY,
	ResourceID BIGINT,
	Parameters TEXT,
	Description TEXT
);
CREATE TABLE WorklistServer (
	WorklistServerID BIGINT NOT NULL PRIMARY KEY,
	ResourceID BIGINT,
	Name VARCHAR(255),
	ip VARCHAR(255),
	Port INT,
	INITIAL_CONTEXT_FACTORY VARCHAR(255),
	PROVIDER_URL VARCHAR(255),
	SECURITY_PRINCIPAL VARCHAR(255),
	SECURITY_CREDENTIALS VARCHAR(255),
	WLSEnabled INT
);

-- Package repository: PackageXML is a zip of the process file and its .isf file; times are
-- Date.toString() text
CREATE TABLE Package (
	PackageID BIGINT NOT NULL PRIMARY KEY,
	ResourceID BIGINT,
	Name VARCHAR(255),
	CreatorID BIGINT,
	CreateTime VARCHAR(64),
	Description TEXT,
	CheckOutUserID BIGINT,
	HisPkgID BIGINT
);
CREATE TABLE HistoryPackage (
	HisPkgID BIGINT NOT NULL PRIMARY KEY,
	UserID BIGINT,
	ModifyTime VARCHAR(64),
	PackageID BIGINT,
	PackageXML LONGBLOB
);
-- Deployed templates (processdeploy.ISWFPackageDB)
CREATE TABLE CompliedPackage (
	PackageID BIGINT NOT NULL PRIMARY KEY,
	HisPkgID BIGINT,
	CompliedPkg LONGBLOB,
	TemplateLength BIGINT
);

-- Worklist templates; the XML, JSP, map and XSLT texts are bound as bytes
CREATE TABLE InstanceTemplateDB (
	PackageID VARCHAR(255) NOT NULL,
	ProcessID VARCHAR(255) NOT NULL,
	ActivityID VARCHAR(255) NOT NULL,
	InstanceTemplateNote TEXT,
	TaskPriority SMALLINT,
	TaskDueDay VARCHAR(255),
	TaskPermission SMALLINT,
	MetaTemplateID VARCHAR(255),
	InstanceTemplateInputXml LONGBLOB,
	InstanceTemplateOutputXml LONGBLOB,
	JspDocument LONGBLOB,
	InputMapTable LONGBLOB,
	OutputMapTable LONGBLOB,
	InstanceTemplateXslt LONGBLOB,
	PRIMARY KEY (PackageID, ProcessID, ActivityID)
);
CREATE TABLE MetaTemplateDB (
	MetaTemplateID VARCHAR(255) NOT NULL PRIMARY KEY,
	MetaTemplateNote TEXT,
	MetaTemplateInputXml LONGBLOB,
	MetaTemplateOutputXml LONGBLOB,
	MetaTemplateXslt LONGBLOB
);

-- One row of counters (utils.Number): each read hands out the value and stores the next one
CREATE TABLE ONumber (
	resourceid BIGINT,
	UserID BIGINT,
	RuleID BIGINT,
	ApplicationID BIGINT,
	ServiceInterfaceID BIGINT,
	WORKLISTSERVERID BIGINT,
	PackageID BIGINT,
	HisPkgID BIGINT,
	PermissionID BIGINT,
	RoleID BIGINT,
	ErrorID BIGINT,
	TaskErrorID BIGINT,
	mapID BIGINT
);

-- Exception handling (ErrorManager). The code selects task errors by TaskErrorID and deletes an
-- error's maps by InternalErrorID; these invisible columns give those names to ID and ErrorID
-- without changing the column order that the inserts and SELECT * see.
CREATE TABLE Errors (
	ErrorID BIGINT NOT NULL PRIMARY KEY,
	ErrorName VARCHAR(255),
	Action VARCHAR(64),
	Strategy VARCHAR(64)
);
CREATE TABLE TaskErrors (
	ID BIGINT NOT NULL PRIMARY KEY,
	TaskID VARCHAR(255),
	TaskType TINYINT,
	ErrorID BIGINT,
	Expression TEXT,
	ErrorType TINYINT,
	TaskErrorID BIGINT AS (ID) VIRTUAL INVISIBLE
);
CREATE TABLE ServiceExceptionMap (
	mapID BIGINT NOT NULL PRIMARY KEY,
	ErrorID BIGINT,
	ExternalErr VARCHAR(255),
	InternalErrorID BIGINT AS (ErrorID) VIRTUAL INVISIBLE
);

-- Engine: serialized process instances, waiting messages and contexts
CREATE TABLE ProcessInstance (InstanceID VARCHAR(255) NOT NULL PRIMARY KEY, Instance LONGBLOB);
CREATE TABLE MessageQueue (prcInsID VARCHAR(255), actInsID VARCHAR(255), data LONGBLOB);
CREATE TABLE waitContextTB (instanceID VARCHAR(255) NOT NULL PRIMARY KEY, contextInstance LONGBLOB);
CREATE TABLE finishedContextTB (instanceID VARCHAR(255) NOT NULL PRIMARY KEY, contextInstance LONGBLOB);
CREATE TABLE stopContextTB (instanceID VARCHAR(255) NOT NULL PRIMARY KEY, contextInstance LONGBLOB);
CREATE TABLE errorContextTB (instanceID VARCHAR(255) NOT NULL PRIMARY KEY, contextInstance LONGBLOB);
CREATE TABLE snapContextTB (instanceID VARCHAR(255) NOT NULL PRIMARY KEY, contextInstance LONGBLOB);

-- Worklist server
CREATE TABLE OncePILog (
	LogDate VARCHAR(32),
	LogTime VARCHAR(32),
	Name VARCHAR(255),
	LogLevel INT,
	Message TEXT
);
CREATE TABLE UserPI (UserName VARCHAR(255), RoleName VARCHAR(255), PIID VARCHAR(255));
CREATE TABLE FinishedWorkItemDB (
	ActivityInstanceID VARCHAR(255) NOT NULL,
	Executor VARCHAR(255) NOT NULL,
	Status INT,
	ActivityID VARCHAR(255),
	ActivityName VARCHAR(255),
	ProcessInstanceID VARCHAR(255),
	ProcessID VARCHAR(255),
	ProcessName VARCHAR(255),
	PackageID VARCHAR(255),
	StartedTime VARCHAR(32),
	DueTime VARCHAR(32),
	CompletedTime VARCHAR(32),
	Priority INT,
	Description TEXT,
	ExecuteProperty INT,
	Permissions SMALLINT,
	RoleOfActivity VARCHAR(255),
	RoleList LONGBLOB,
	PRIMARY KEY (ActivityInstanceID, Executor)
);

-- Seed rows. Every counter starts above the IDs used here.
INSERT INTO ONumber VALUES (1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000);

-- admin/admin; demo_user with the password that RenviDex.Secretary logs in with; user 496, that
-- the work-data thread looks worklist servers up as (WorkDataHandle.WorkListServerManager); PI with
-- the password that the worklist server registers itself with (InitWorkListServerBean)
INSERT INTO Ouser VALUES
	(1, 19, 'admin', 'admin', 'Administrator'),
	(2, 20, 'demo_user', 'PASSWORD_PLACEHOLDER', 'Demo office application (RenviDex)'),
	(496, 21, 'worklistmanager', 'worklistmanager', 'Worklist-server lookups of the work-data thread'),
	(3, 22, 'PI', '<PASSWORD>', 'The worklist server, registering itself');

-- adminRole: the administrator's role
INSERT INTO Role VALUES
	(1, 'adminRole', 'Administrators', 0, 0),
	(2, 'worklistRole', 'Reads and disables worklist servers', 0, 0),
	(3, 'worklistServerRole', 'The worklist server: registers itself, reads for its users', 0, 0);
INSERT INTO UserRole VALUES (1, 1), (496, 2), (3, 3);

-- 1ffffffff: every system permission (0x1 .. 0x100000000) on resource 01; f: read, write, add and
-- delete on the resource kinds that the code checks by their own code (02 and 10 in LDAP mode,
-- 09 error maps, 14 task errors); 3000: read and write worklist servers; 5557555: every read
-- permission (0x1, 0x4, .. 0x4000000) and writing worklist servers
INSERT INTO Permissions VALUES
	(1, 'System administration', 1, '1ffffffff', 1),
	(2, 'Worklist servers', 1, '3000', 1),
	(3, 'Users', 2, 'f', 2),
	(4, 'Error maps', 9, 'f', 9),
	(5, 'User roles', 10, 'f', 10),
	(6, 'Task errors', 14, 'f', 14),
	(7, 'Worklist server', 1, '5557555', 1);
INSERT INTO RolePermission VALUES (1, 1), (1, 3), (1, 4), (1, 5), (1, 6), (2, 2), (3, 7);
