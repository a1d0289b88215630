/*
 * Shared configuration paths, pool sizes and integer codes for the process server, all static and
 * never instantiated. The hex ints fall into families by name prefix. Runner states sit near
 * 0x1000, request codes mostly in 0x80xx and 0xf0xx, and result or error codes elsewhere, with
 * SUCCESS at 0 being the value ISWFRETCODE.isSuccess tests for. Code compares ints against these
 * names, so values within one family must stay distinct.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Constants;

@SuppressWarnings({ "serial", "unused" })
public class ISWFConstants {
	// These paths are relative, so they resolve against the JVM's working directory. These three
	// Strings are not final, so any code can reassign them before they are read.
	public static String ProcessServerConfigFileName="config/ProcessServer.xml";
	// ISWFConnectionManager passes this logger name to ISWFLog.getLog for its startup and fatal
	// messages.
	public static String LogName="isflow.ProcessServer";
	public static String LogConfigFile="config/log.properties";


	// The final int fields are compile-time constants that the compiler inlines into callers, so
	// after changing a value the callers must be recompiled too.
	public final static int MaxProcessPool = 10;

	public final static int MaxActivityPool = 50;


	// Runner lifecycle states run consecutively from 0x1000 to 0x1004, below the config error
	// codes that start at 0X1010, so the two groups do not overlap.
	public final static int RUNNER_NOTUSED = 0x1000;
	public final static int RUNNER_USED = 0x1001;
	public final static int RUNNER_RUNNING = 0x1002;
	public final static int RUNNER_STOP = 0x1003;
	public final static int RUNNER_QUIT = 0x1004;
	
	
	// Control request codes run from 0x8001 to 0x8012, with 0x8009 unassigned.
	public final static int ISWF_CONTROL_NEWINSTANCEASYNC = 0x8001;
	public final static int ISWF_CONTROL_PAUSEINSTANCE = 0x8002;
	public final static int ISWF_CONTROL_RESUMEINSTANCE = 0x8003;
	public final static int ISWF_CONTROL_LOADINSTANCE = 0x8004;
	public final static int ISWF_CONTROL_SAVEINSTANCE = 0x8005;
	public final static int ISWF_CONTROL_STOPINSTANCE = 0x8006;
	public final static int ISWF_CONTROL_GETINSTANCESTATUS = 0x8007;
	public final static int ISWF_CONTROL_DESTROYINSTANCE = 0x8008;
	public final static int ISWF_CONTROL_LISTINSTANCE = 0x800a;
	public final static int ISWF_CONTROL_LISTINSTANCEINDB = 0x800b;
	public final static int ISWF_CONTROL_REGISTRY = 0x800c;
	public final static int ISWF_CONTROL_UNREGISTRY = 0x800d;
	public final static int ISWF_CONTROL_NEWINSTANCESYNC = 0x800e;
	public final static int ISWF_CONTROL_DESTROYCONTEXT = 0x800f;
	public final static int ISWF_CONTROL_GETINSTANCERESULT = 0x8010;
	public final static int ISWF_CONTROL_NOTIFYPROCESS = 0x8011;
	public final static int ISWF_CONTROL_REROUTE = 0x8012;
	// The entries from here keep the ISWF_CONTROL prefix but use 0xf001 to 0xf006, a range
	// separate from the 0x80xx block above.
	public final static int ISWF_CONTROL_DEBUGPROCESS = 0xf001;
	public final static int ISWF_CONTROL_SIMULATEPROCESS = 0xf002;
	public final static int ISWF_CONTROL_STEPOVER = 0xf003;
	public final static int ISWF_CONTROL_TRACEINTO = 0xf004;
	public final static int ISWF_CONTROL_GETINSTANCEPROPERTIES = 0xf005;
	public final static int ISWF_CONTROL_SETINSTANCEPROPERTIES = 0xf006;
	
	// Rule manager codes occupy 0x8021 to 0x8027, starting after the control block ends at 0x8012,
	// so the two share no values.
	public final static int ISWF_RULEMANAGER_ADDRULE = 0x8021;
	public final static int ISWF_RULEMANAGER_DELRULE = 0x8022;
	public final static int ISWF_RULEMANAGER_MODIFYRULE = 0x8023;
	public final static int ISWF_RULEMANAGER_LISTRULE = 0x8024;
	public final static int ISWF_RULEMANAGER_GETRULE = 0x8025;
	public final static int ISWF_RULEMANAGER_GETSERVICEINTERFACEID = 0x8026;
	public final static int ISWF_RULEMANAGER_GETALLRULESBYSERVICEINTERFACEID = 0x8027;
	
	// Service manager codes run from 0x8031 to 0x8041, skipping 0x8039, so this family reaches
	// into 0x804x. A new family must therefore start above 0x8041, as version control does at
	// 0x8051.
	public final static int ISWF_SERVICEMANAGER_ADDSERVICE = 0x8031;
	public final static int ISWF_SERVICEMANAGER_DELSERVICE = 0x8032;
	public final static int ISWF_SERVICEMANAGER_MODIFYSERVICE = 0x8033;
	public final static int ISWF_SERVICEMANAGER_LISTSERVICE = 0x8034;
	public final static int ISWF_SERVICEMANAGER_GETSERVICE = 0x8035;
	public final static int ISWF_SERVICEMANAGER_ADDAPPLICATION = 0x8036;
	public final static int ISWF_SERVICEMANAGER_DELAPPLICATION = 0x8037;
	public final static int ISWF_SERVICEMANAGER_MODIFYAPPLICATION = 0x8038;
	public final static int ISWF_SERVICEMANAGER_GETAPPLICATION = 0x803a;
	public final static int ISWF_SERVICEMANAGER_GETALLAPPLICATION = 0x803b;
	public final static int ISWF_SERVICEMANAGER_ATTACHAPPLICATIONSERVICE = 0x803c;
	public final static int ISWF_SERVICEMANAGER_DETACHAPPLICATIONSERVICE = 0x803d;
	public final static int ISWF_SERVICEMANAGER_GETSERVICEINTERFACEIDBYAPPLICATIONID = 0x803e;
	public final static int ISWF_SERVICEMANAGER_GETALLAPPLICATIONDATABYSERVICEINTERFACEID = 0x803f;
	public final static int ISWF_SERVICEMANAGER_GETALLROLESIDBYAPPLICATION = 0x8040;	
	public final static int ISWF_SERVICEMANAGER_GETAPPDATABYTYPE = 0x8041;
	
	// Version control codes occupy 0x8051 to 0x8059 without gaps.
	public final static int ISWF_VERSIONCONTROL_LISTPACKAGE = 0x8051;
	public final static int ISWF_VERSIONCONTROL_LISTPACKAGEHISTORY = 0x8052;
	public final static int ISWF_VERSIONCONTROL_GETPACKAGE = 0x8053;
	public final static int ISWF_VERSIONCONTROL_GETHISTORYPACKAGE = 0x8054;
	public final static int ISWF_VERSIONCONTROL_CHECKOUTPACKAGE = 0x8055;
	public final static int ISWF_VERSIONCONTROL_CHECKINPACKAGE = 0x8056;
	public final static int ISWF_VERSIONCONTROL_DELPACKAGE = 0x8057;
	public final static int ISWF_VERSIONCONTROL_DELHISTORYPACKAGE = 0x8058;
	public final static int ISWF_VERSIONCONTROL_CREATEPACKAGE = 0x8059;
	
	// The work list template codes split by name: the META entries use 0x8071 to 0x8075 and the
	// INS entries use 0x8081 to 0x8084.
	public final static int ISWF_WORKLISTTEMPLATE_GETWLMETATEMPLATEIDS = 0x8071;
	public final static int ISWF_WORKLISTTEMPLATE_GETWLMETATEMPLATE = 0x8072;
	public final static int ISWF_WORKLISTTEMPLATE_ADDWLMETATEMPLATE = 0x8073;
	public final static int ISWF_WORKLISTTEMPLATE_SAVEWLMETATEMPLATE = 0x8074;
	public final static int ISWF_WORKLISTTEMPLATE_DELWLMETATEMPLATE = 0x8075;
	public final static int ISWF_WORKLISTTEMPLATE_GETWLINSTEMPLATE = 0x8081;
	public final static int ISWF_WORKLISTTEMPLATE_ADDWLINSTEMPLATE = 0x8082;
	public final static int ISWF_WORKLISTTEMPLATE_SAVEWLINSTEMPLATE = 0x8083;
	public final static int ISWF_WORKLISTTEMPLATE_DELWLINSTEMPLATE = 0x8084;
	
	// Exception handling codes fill 0x8091 to 0x809f without gaps, fifteen values.
	public final static int ISWF_EXCEPTIONHANDLE_ADDERROR = 0x8091;
	public final static int ISWF_EXCEPTIONHANDLE_DELERROR = 0x8092;
	public final static int ISWF_EXCEPTIONHANDLE_MODIFYERROR = 0x8093;
	public final static int ISWF_EXCEPTIONHANDLE_GETERROR = 0x8094;
	public final static int ISWF_EXCEPTIONHANDLE_GETALLERRORSOFTYPE = 0x8095;
	public final static int ISWF_EXCEPTIONHANDLE_GETALLERRORS = 0x8096;
	public final static int ISWF_EXCEPTIONHANDLE_ADDTASKERROR = 0x8097;
	public final static int ISWF_EXCEPTIONHANDLE_DELTASKERROR = 0x8098;
	public final static int ISWF_EXCEPTIONHANDLE_MODIFYTASKERROR = 0x8099;
	public final static int ISWF_EXCEPTIONHANDLE_GETTASKERROR = 0x809a;
	public final static int ISWF_EXCEPTIONHANDLE_GETALLTASKERRORSOFTASK = 0x809b;
	public final static int ISWF_EXCEPTIONHANDLE_ADDERRORMAP = 0x809c;
	public final static int ISWF_EXCEPTIONHANDLE_DELERRORMAP = 0x809d;
	public final static int ISWF_EXCEPTIONHANDLE_MODIFYERRORMAP = 0x809e;
	public final static int ISWF_EXCEPTIONHANDLE_GETALLERRORMAP = 0x809f;
	
	// User manager codes run from 0x80b1 to 0x80c0.
	public final static int ISWF_USERMANAGER_ADDUSER = 0x80b1;
	public final static int ISWF_USERMANAGER_DELUSER = 0x80b2;
	public final static int ISWF_USERMANAGER_MODIFYUSER = 0x80b3;
	public final static int ISWF_USERMANAGER_GETUSERDATA = 0x80b4;
	public final static int ISWF_USERMANAGER_GETALLUSERDATA = 0x80b5;
	public final static int ISWF_USERMANAGER_ADDROLE = 0x80b6;
	public final static int ISWF_USERMANAGER_DELROLE = 0x80b7;
	public final static int ISWF_USERMANAGER_MODIFYROLE = 0x80b8;
	public final static int ISWF_USERMANAGER_GETROLEDATA = 0x80b9;
	public final static int ISWF_USERMANAGER_GETALLROLEDATA = 0x80ba;
	public final static int ISWF_USERMANAGER_ATTACHUSERROLE = 0x80bb;
	public final static int ISWF_USERMANAGER_DETACHUSERROLE = 0x80bc;
	public final static int ISWF_USERMANAGER_GETROLESIDBYUSERID = 0x80bd;
	public final static int ISWF_USERMANAGER_GETUSERSIDBYROLEID = 0x80be;
	public final static int ISWF_USERMANAGER_GETUSERID = 0x80bf;
	public final static int ISWF_USREMANAGER_GETWORKLISTALLPERMISSION = 0x80c0;
	
	// Work list server manager codes run from 0x80d1 to 0x80d6.
	public final static int ISWF_WORKLISTSERVERMANAGER_ADDWORKLISTSERVER = 0x80d1;
	public final static int ISWF_WORKLISTSERVERMANAGER_DELWORKLISTSERVER = 0x80d2;
	public final static int ISWF_WORKLISTSERVERMANAGER_MODIFYWORKLISTSERVER = 0x80d3;
	public final static int ISWF_WORKLISTSERVERMANAGER_GETWORKLISTSERVERDATA = 0x80d4;
	public final static int ISWF_WORKLISTSERVERMANAGER_GETALLWORKLISTSERVERS = 0x80d5;
	public final static int ISWF_WORKLISTSERVERMANAGER_REGISTERWORKLISTSERVER = 0x80d6;
	
	// Access control codes run from 0x80f1 to 0x80fc.
	public final static int ISWF_ACCESSCONTROL_ADDPERMISSION = 0x80f1;
	public final static int ISWF_ACCESSCONTROL_DELPERMISSION = 0x80f2;
	public final static int ISWF_ACCESSCONTROL_MODIFYPERMISSION = 0x80f3;
	public final static int ISWF_ACCESSCONTROL_GETPERMISSION = 0x80f4;
	public final static int ISWF_ACCESSCONTROL_GETALLPERMISSIONSOFRESOURCE = 0x80f5;
	public final static int ISWF_ACCESSCONTROL_GETALLPERMISSIONSOFRESOURCETYPE = 0x80f6;
	public final static int ISWF_ACCESSCONTROL_ASSIGNPERMISSION = 0x80f7;
	public final static int ISWF_ACCESSCONTROL_CANCELPERMISSION = 0x80f8;
	public final static int ISWF_ACCESSCONTROL_ROLEHASPERMISSION = 0x80f9;
	public final static int ISWF_ACCESSCONTROL_GETUSERPERMISSIONNOS = 0x80fa;
	public final static int ISWF_ACCESSCONTROL_WORKLISTSERVERHASPERMISSION = 0x80fb;
	public final static int ISWF_ACCESSCONTROL_HASPERMISSION = 0x80fc;
	
	// Process deploy codes start at 0x8101, the first family above 0x80ff.
	public final static int ISWF_PROCESSDEPLOY_GETALLTEMPLATES = 0x8101;
	public final static int ISWF_PROCESSDEPLOY_DEPLOYTEMPLATE = 0x8102;
	public final static int ISWF_PROCESSDEPLOY_DELTEMPLATE = 0x8103;
	public final static int ISWF_PROCESSDEPLOY_GETTEMPLATE = 0x8104;
	public final static int ISWF_PROCESSDEPLOY_GETPKGHISID = 0x8105;
	
	
	// ISWFRETCODE.isSuccess treats only SUCCESS, which is 0, as success, so every other value
	// below reads as a failure when wrapped in an ISWFRETCODE.
	public final static int SUCCESS = 0;
	// These are configuration validation codes from 0X1010 to 0X1012. The uppercase X is only
	// literal syntax and means the same as 0x.
	public final static int SERVER_CONFIGFILE_SHUTDOWNPORT_INVALID = 0X1010;
	public final static int SERVER_CONFIGFILE_LISTENPORT_INVALID = 0X1011;
	public final static int SERVER_CONFIGFILE_MAXCONNECTNUM_INVALID = 0X1012;	
	
	// Connection manager error codes begin at 0X1101, above both the runner states and the config
	// codes.
	public final static int CONNECTIONMANAGER_READSOCKETERROR = 0X1101;
	public final static int CONNECTIONMANAGER_WRITESOCKETERROR = 0X1102;
	public final static int CONNECTIONMANAGER_INVOKERULEMODULEERROR = 0X1103;
	public final static int CONNECTIONMANAGER_INVOKEAPPLICATIONMODULEERROR = 0X1104;
	public final static int CONNECTIONMANAGER_INVOKEAPPLICATIONSERVICEMODULEERROR = 0X1105;
	public final static int CONNECTIONMANAGER_INVOKEPERMISSIONMODULEERROR = 0X1106;
	public final static int CONNECTIONMANAGER_INVOKEROLEMODULEERROR = 0X1107;
	public final static int CONNECTIONMANAGER_INVOKESERVICEINTERFACEMODULEERROR = 0X1108;
	public final static int CONNECTIONMANAGER_INVOKEUSERMODULEERROR = 0X1109;
	public final static int CONNECTIONMANAGER_INVOKEUSERROLEMODULEERROR = 0X1110;
	public final static int CONNECTIONMANAGER_INVOKEWORKLISTSERVERMODULEERROR = 0X1111;
	
	// A second connection manager group runs from 0X1120 to 0X1122.
	public final static int CONNECTIONMANAGER_INVOKEFUNCTIONERROR = 0X1120;
	public final static int CONNECTIONMANAGER_DATABASEOPERATEERROR = 0X1121;
	public final static int CONNECTIONMANAGER_PARAMETERERROR = 0X1122;

	
	// The engine and transition codes together take 0x1301 to 0x1304.
	public final static int ENGINE_NOEMPTYRUNNER = 0x1301;
	
	public final static int ISWF_TRANSITION_INVALIDTYPE = 0x1302;
	public final static int ISWF_TRANSITION_SYNTAXERROR = 0x1303;
	public final static int ISWF_TRANSITION_TYPENOTMATCH = 0x1304;
	
	// Activity runner codes are 0x1501 and 0x1502, and the work data send and receive codes follow
	// at 0x1601 to 0x1605.
	public final static int ACTIVITYRUNNER_STOPED = 0x1501;
	public final static int ACTIVITYRUNNER_INSIDEERROR = 0x1502;
			
	public final static int WORKDATASENDRECEIVEHANDLE_INVOKESUBFLOWEXCEPTION = 0x1601;
	public final static int WORKDATASENDRECEIVEHANDLE_INVALIDSENDWORKDATA = 0x1602;
	public final static int WORKDATASENDRECEIVEHANDLE_INVALIDRECEIVEWORKDATA = 0x1603;
	public final static int WORKDATASENDRECEIVEHANDLE_SENDWORKDATAFAILURE = 0x1604;
	public final static int WORKDATASENDRECEIVEHANDLE_RECEIVEWORKDATAFAILURE = 0x1605;
	
	// Word system codes are 0x1901 and 0x1902.
	public final static int ISWF_WORDSYS_TOOLONG = 0x1901;
	public final static int ISWF_WORDSYS_INVALIDSYMBOL = 0x1902;
	
	// From 0X2001 upward the codes are role permission 0X2001 to 0X2003, then single codes at
	// 0X2101, 0X2201 and 0X2301.
	public final static int ISWF_ROLEPERMISSION_GETALLPERMISSIONOFROLE = 0X2001;
	public final static int ISWF_ROLEPERMISSION_GETPERMISSIONBYROLERESTYPE = 0X2002;
	public final static int ISWF_ROLEPERMISSION_MODIFY = 0X2003;

	public final static int ISWF_CONTROL_ACTIVITY = 0X2101;
	public final static int CONTEXTMANAGER_NOSUCHCONTEXT = 0X2201;
	public final static int ISWFCLIENT_CLASSOFREADOBJECTNOTFOUND = 0X2301;
	
}
