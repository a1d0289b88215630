/*
 * Runs the error-management calls against a live server and cleans up what each test adds. An
 * admin client adds, changes, lists and deletes errors, error maps and task errors. A
 * worklistmanager login is refused on the same calls: adds and reads come back null, while changes
 * and deletes answer 4358. Task errors are written straight into the database through
 * SQLProcessor. Each row is then read back through getAllErrorsOfType or getAllTaskErrorsOfTask.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.ErrorData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.ErrorMapData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.ErrorType;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.TaskErrorData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.TaskType;

import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** Exception handling through the running server: errors, their maps to external errors, task errors. */
public class ErrorHandlingTest {

	/**
	 * Matches by turning the numeric ErrorID into text and comparing it with the ID string that
	 * addError returned; for example, ErrorID 42 matches "42". Returns null when no entry matches.
	 */
	private static ErrorData find(List errors, String id) {
		for (Iterator it = errors.iterator(); it.hasNext();) {
			ErrorData ed = (ErrorData) it.next();
			if (String.valueOf(ed.ErrorID).equals(id))
				return ed;
		}
		return null;
	}

	/**
	 * Same matching as find, but on an error map's mapID.
	 */
	private static ErrorMapData findMap(List maps, String mapID) {
		for (Iterator it = maps.iterator(); it.hasNext();) {
			ErrorMapData md = (ErrorMapData) it.next();
			if (String.valueOf(md.mapID).equals(mapID))
				return md;
		}
		return null;
	}

	@Test
	public void errorsAreAddedModifiedReadListedAndDeleted() throws Exception {
		ISWFClient admin = RunningServer.admin();
		String id = admin.addError("TimeoutError", "Retry", "Propagate");
		ErrorData ed = admin.getError(id);
		assertEquals("TimeoutError", ed.ErrorName);
		// Joins Action and Strategy so that one assertion checks both values.
		assertEquals("Retry/Propagate", ed.Action.getValue() + "/" + ed.Strategy.getValue());

		// Code 0 means the call succeeded.
		assertEquals(0, admin.modifyError(id, "Timeout", "Notify", "Abort").getErrorCode());
		ed = find(admin.getAllErrors(), id);
		assertEquals("Timeout", ed.ErrorName);
		assertEquals("Notify/Abort", ed.Action.getValue() + "/" + ed.Strategy.getValue());
		// no row to change: the handler turns the false result into -1; an ID that is no number
		assertEquals(-1, admin.modifyError("999999", "Timeout", "Notify", "Abort").getErrorCode());
		assertEquals(4386, admin.delError("no-such-error").getErrorCode());

		// A second session whose user is refused every error call below.
		ISWFClient other = RunningServer.login("worklistmanager", "worklistmanager");
		assertNull(other.addError("Other", "Retry", "Abort"));
		assertEquals(4358, other.modifyError(id, "Other", "Retry", "Abort").getErrorCode());
		assertEquals(4358, other.delError(id).getErrorCode());
		assertNull(other.getError(id));
		// A refused list comes back null, not empty, so find must not be given it.
		assertNull(other.getAllErrors());
		other.close();

		// Deletes as admin, after which getError and the listing no longer find the error.
		assertEquals(0, admin.delError(id).getErrorCode());
		assertNull(admin.getError(id));
		assertNull(find(admin.getAllErrors(), id));
		admin.close();
	}

	/** A task error of the error (the client has no call that adds one), under the error's ID. */
	private static void seedTaskError(String errorID, byte errorType) throws Exception {
		// VALUES names no columns, so this depends on the table's column order. Task type and
		// error type are stored as bytes.
		new SQLProcessor().executeUpdate("INSERT INTO TaskErrors VALUES(?,?,?,?,?,?)", new Object[] {
				Long.valueOf(errorID), "task-" + errorID, Byte.valueOf(TaskType.ActivityType), Long.valueOf(errorID),
				"1d", Byte.valueOf(errorType) }, null);
	}

	/** getAllErrorsOfType: the errors that task errors catch as that type; the connection goes on. */
	@Test
	public void errorsOfATypeAreListed() throws Exception {
		ISWFClient admin = RunningServer.admin();
		String late = admin.addError("Late", "Notify", "Abort");
		String down = admin.addError("Down", "Retry", "Abort");
		seedTaskError(late, ErrorType.TimeErrorType);
		seedTaskError(down, ErrorType.ServiceErrorType);
		// The type is passed by the name that errorType.getValue reports, "TimeError", for the
		// byte that ErrorType.TimeErrorType seeds.
		List time = admin.getAllErrorsOfType("TimeError");
		assertEquals("Late", find(time, late).ErrorName);
		// down was seeded as a service error, so it is missing from the time-error list.
		assertNull(find(time, down));
		assertEquals("Down", find(admin.getAllErrorsOfType("ServiceError"), down).ErrorName);
		assertNull(admin.getAllErrorsOfType("NoSuchError")); // refused: 4386
		assertEquals(0, admin.delError(late).getErrorCode()); // takes its task errors with it
		assertEquals(0, admin.delError(down).getErrorCode());
		admin.close();
	}

	@Test
	public void errorMapsAndTaskErrorsAreListedModifiedAndDeleted() throws Exception {
		ISWFClient admin = RunningServer.admin();
		String errorID = admin.addError("ServiceDown", "Notify", "Resume");
		// Maps the internal error to the external error text "HTTP 503", and returns the map's ID.
		String mapID = admin.addErrorMap(errorID, "HTTP 503");
		assertEquals("HTTP 503", findMap(admin.getAllErrorMap(), mapID).ExternalErr);
		assertEquals(0, admin.modifyErrorMap(mapID, errorID, "HTTP 502").getErrorCode());
		ErrorMapData md = findMap(admin.getAllErrorMap(), mapID);
		assertEquals("HTTP 502", md.ExternalErr);
		// ErrorID is held as a long, while the ID from addError is a string, so it is parsed
		// before comparing.
		assertEquals(Long.parseLong(errorID), md.ErrorID);
		// the map is found by its own ID and moves to another error; another map of the error stays
		String slow = admin.addError("ServiceSlow", "Notify", "Resume");
		String kept = admin.addErrorMap(errorID, "HTTP 500");
		assertEquals(0, admin.modifyErrorMap(mapID, slow, "HTTP 502").getErrorCode());
		assertEquals(Long.parseLong(slow), findMap(admin.getAllErrorMap(), mapID).ErrorID);
		assertEquals("HTTP 500", findMap(admin.getAllErrorMap(), kept).ExternalErr);
		// Moves the map back before slow is deleted. Deleting an error also deletes its maps, so
		// otherwise mapID would be gone before the checks further down.
		assertEquals(0, admin.modifyErrorMap(mapID, errorID, "HTTP 502").getErrorCode());
		assertEquals(0, admin.delError(slow).getErrorCode());

		// the client has no call that adds a task error: seed one of this error, under the error's ID
		String task = "review-" + errorID;
		new SQLProcessor().executeUpdate("INSERT INTO TaskErrors VALUES(?,?,?,?,?,?)", new Object[] {
				Long.valueOf(errorID), task, Byte.valueOf(TaskType.ActivityType), Long.valueOf(errorID),
				"3d", Byte.valueOf(ErrorType.TimeErrorType) }, null);
		// Looks task errors up by task name, the second value seeded above.
		List taskErrors = admin.getAllTaskErrorsOfTask(task);
		assertEquals(1, taskErrors.size());
		TaskErrorData td = (TaskErrorData) taskErrors.get(0);
		assertEquals(Long.parseLong(errorID), td.ErrorID);
		assertEquals("3d", td.Expression);
		// getValue gives the names of the seeded bytes: the task type becomes Activity and the
		// error type TimeError.
		assertEquals("Activity/TimeError", td.taskType.getValue() + "/" + td.errorType.getValue());

		ISWFClient other = RunningServer.login("worklistmanager", "worklistmanager");
		assertNull(other.addErrorMap(errorID, "HTTP 500"));
		assertEquals(4358, other.modifyErrorMap(mapID, errorID, "HTTP 500").getErrorCode());
		assertEquals(4358, other.delErrorMap(mapID).getErrorCode());
		assertNull(other.getAllErrorMap());
		// The task error's numeric ID is sent as a string.
		assertEquals(4358, other.delTaskError(String.valueOf(td.ID)).getErrorCode());
		assertNull(other.getAllTaskErrorsOfTask(task));
		other.close();

		assertEquals(0, admin.delTaskError(String.valueOf(td.ID)).getErrorCode());
		// Once the last task error is deleted, an admin gets an empty list, not null.
		assertEquals(0, admin.getAllTaskErrorsOfTask(task).size());
		assertEquals(0, admin.delErrorMap(mapID).getErrorCode());
		assertNull(findMap(admin.getAllErrorMap(), mapID));

		// deleting an error takes its maps with it (ServiceExceptionMap.InternalErrorID)
		String second = admin.addErrorMap(errorID, "HTTP 504");
		// Deletes the error only after mapID is already gone, so the only map left is second.
		assertEquals(0, admin.delError(errorID).getErrorCode());
		assertNull(findMap(admin.getAllErrorMap(), second));
		admin.close();
	}
}
