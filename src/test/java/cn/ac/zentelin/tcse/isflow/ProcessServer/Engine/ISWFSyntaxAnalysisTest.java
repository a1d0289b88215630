/*
 * Checks how ISWFSyntaxAnalysis evaluates transition conditions made of constants only.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/** The conditions of a split's transitions, as the process runner evaluates them. */
public class ISWFSyntaxAnalysisTest {

	private static boolean holds(String condition) throws Exception {
		return new ISWFSyntaxAnalysis(new ArrayList(), condition).beExpression();
	}

	@Test
	public void operatorsTakeTheirTermsLeftToRight() throws Exception {
		// Left-to-right grouping: 8-3-2 is (8-3)-2 = 3, not 8-(3-2) = 7; 16/4/2 is (16/4)/2 = 2,
		// not 8. The ! applies to false alone, since !(false && false) would be true.
		assertTrue(holds("8-3-2 = 3"));
		assertTrue(holds("16/4/2 = 2"));
		assertFalse(holds("true && true && false"));
		assertFalse(holds("!false && false"));
		assertTrue(holds("false = false"));
	}
}
