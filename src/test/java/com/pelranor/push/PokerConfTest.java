/*
 * Tests PokerConf's section-and-key reader on an asset file and on a temp file. The temp file has
 * a byte-order mark, text after a section header, a '#' comment line, spaces around key and value,
 * an '=' inside a value, an empty value and the section repeated in other case. Values are cached
 * per path until ClearConfInfo or ClearAllConfInfo.
 */
package com.pelranor.push;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PokerConfTest {
	@Test
	public void readsAgentTxtFromAssets() {
		assertEquals(1, PokerConf.AssetsGetValueInt(RuntimeEnvironment.getApplication(), "agent_id", "agent.txt", "agent_info"));
	}

	@Test
	public void parsesSectionsFromDiskAndCachesUntilCleared() throws Exception {
		File f = File.createTempFile("conf", ".txt");
		String path = f.getPath();
		Files.write(f.toPath(), "\ufeff[net] x\n# url=no\n url = a=b \nkey=1\nempty=\n[NET]\nkey=2\nonly=3\n".getBytes("UTF-8"));
		// Key and section match ignoring case, the value is trimmed and keeps its inner '=', and
		// the commented url line is skipped.
		assertEquals("a=b", PokerConf.GetValueStr("URL", path, "net"));
		// Both sections count as one: key's first value, 1, wins over 2, yet "only" from the
		// second section is still found.
		assertEquals("1", PokerConf.GetValueStr("key", path, "NET"));
		assertEquals(3, PokerConf.GetValueInt("only", path, "net"));
		// An empty value gives 0, not the default 7; only a missing key, as on the next line,
		// falls back to the default.
		assertEquals(0, PokerConf.GetValueInt("empty", path, null, "7"));
		assertEquals("d", PokerConf.GetValueStr("none", path, "", "d"));

		Files.write(f.toPath(), "[net]\nkey=9\n".getBytes("UTF-8"));
		// The file now says 9 but the cached 1 is returned, with no section given, until the path
		// is cleared.
		assertEquals("1", PokerConf.GetValueStr("key", path));
		PokerConf.ClearConfInfo(path);
		assertEquals("9", PokerConf.GetValueStr("key", path));

		Files.write(f.toPath(), "key=1\n[net]\n".getBytes("UTF-8"));
		PokerConf.ClearAllConfInfo();
		// A key above every section header is not in "net", so the default is returned.
		assertEquals("d", PokerConf.GetValueStr("key", path, "net", "d"));
		f.delete();
	}
}
