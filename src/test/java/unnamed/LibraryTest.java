/*
 * Tests a round trip through PropertyCodec. Properties are encoded to text, parsed into a
 * Properties keyed by line names, and decoded, and the result must equal the input. Decoding must
 * also throw, with a given message prefix, when a stored line is altered or when a key is removed.
 * An empty Properties must encode to an empty string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

/** C1: PropertyCodec with TextEncoder. */
public class LibraryTest {

  /**
   * Thirty entries whose values hold spaces and an '=' sign, enough for the encoded form to reach
   * a key named key012.
   */
  private static Properties sample() {
    Properties p = new Properties();
    for (int i = 0; i < 30; i++) {
      p.setProperty("name" + i, "value number " + i + " = x");
    }
    return p;
  }

  @Test
  public void decodeOfEncodeGivesThePropertiesBack() {
    Properties p = sample();
    Properties encoded = PropertyCodec.parseProperties(PropertyCodec.encodeProperties(p));
    assertTrue(encoded.containsKey("key012"));
    assertEquals(p, PropertyCodec.decodeProperties(encoded));
  }

  @Test
  public void changedOrMissingLinesAreRefusedWithTheirMessages() {
    Properties good = PropertyCodec.parseProperties(PropertyCodec.encodeProperties(sample()));

    Properties changed = (Properties) good.clone();
    String line = changed.getProperty("key03");
    // Swaps the first character between 'A' and 'B', so the line differs from its stored form
    // whatever that character was.
    changed.setProperty("key03", (line.charAt(0) == 'A' ? "B" : "A") + line.substring(1));
    refused(changed, "dcPrp.calc nomtch");

    refused(without(good, "key0"), "dcPrp.lns => [key0] missing");
    refused(without(good, "key00"), "dcPrp.md => [key00] missing");
    refused(without(good, "key012"), "dcPrp.txtLne => [key012] missing");
    assertEquals("", PropertyCodec.encodeProperties(new Properties()));
  }

  private static Properties without(Properties p, String key) {
    Properties q = (Properties) p.clone();
    q.remove(key);
    return q;
  }

  /**
   * fail throws an AssertionError, which is not a RuntimeException, so an accepted decode escapes
   * the catch and the test fails.
   */
  private static void refused(Properties p, String message) {
    try {
      PropertyCodec.decodeProperties(p);
      fail("accepted");
    } catch (RuntimeException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith(message));
    }
  }
}
