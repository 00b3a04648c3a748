package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class SmokeTest {
	@Test
	void starts() throws Exception {
		assertNotNull(GameHarness.start());
	}
}
