package org.welvelix.services.signer;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the library's own JUnit 3 test, which sits in main code.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses(TestHashFunctionService.class)
public class HashFunctionServiceTest {
}
