/*
 * Converts Properties to and from a line-based encoded text. encodeProperties writes key=value
 * lines, encodes them twice with TextEncoder, replaces '=' with '.', and splits the result into
 * 63-character chunks under key01, key02 and so on. It then puts key0 (the encoded chunk count)
 * and key00 (the encoded MD5 hex of the joined text) in front. decodeProperties reads those two
 * keys, joins the chunks, checks the MD5, decodes twice and parses the result.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Properties;

public final class PropertyCodec {

//  COMMANDS
    private static final String digest(byte[] bytes, String type) {
        // Produces lowercase hex with two characters per byte, so byte 0x0A becomes "0a". On
        // failure it returns the exception text instead, which then fails the hash comparison in
        // decodeProperties.
        StringBuffer sb = new StringBuffer("");
        int i;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            messageDigest.update(bytes);
            bytes = messageDigest.digest();
            for (i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(0xFF & bytes[i]);
                if (s.length() == 1) sb.append("0");
                sb.append(s.toLowerCase());
            }
        } catch (Exception e) {sb = new StringBuffer(e.toString());}
        return sb.toString();
    }
    
    public static final Properties parseProperties(String propertyText) {
        Properties p = new Properties();
        try { 
            // Uses the platform default charset, as the encoding side does; load errors are
            // rethrown unchecked with their message.
            p.load(new ByteArrayInputStream(
                    propertyText.getBytes()));
        }
        catch (Exception e) { 
            throw new RuntimeException("cnvStToPr => [" + 
                    e.getMessage() + "]");        
        }
        return p;
    }
    
    public static final String propertiesToString(Properties p) {
        StringBuffer sb = new StringBuffer("");
        Enumeration enumeration = p.propertyNames();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            String val = p.getProperty(key);
            // Uses CRLF line endings, which Properties.load reads back.
            sb.append(key).append("=").append(val).append("\r\n");
        }
        return sb.toString();
    }
    
    public static final String encodeProperties(Properties p) {
        // An empty set gives empty text, which has no key0, so decoding its parsed form throws.
        if (p.size() == 0) return "";
        String encrypted = new String(TextEncoder.encode(
                TextEncoder.encode(
                propertiesToString(p).getBytes()
                , 8).getBytes(), 8
                )).replace('=', '.');
        StringBuffer sb = new StringBuffer("");
        int lnCnt = 0;
        // Hashes the '.'-substituted text before splitting, which is exactly what decodeProperties
        // rebuilds by joining trimmed lines.
        String hash = digest(encrypted.getBytes(), "MD5");
        // split the encoded text into lines of at most 63 characters
        while (encrypted.length() > 63) {
            sb.append("key0").append(
                    ++lnCnt).append("=").append(
                    encrypted.substring(0, 63)
                    ).append("\r\n");
            encrypted = encrypted.substring(63);
        }
        // For example, 130 characters become key01 (63), key02 (63) and key03 (4), leaving lnCnt
        // at 3.
        if (encrypted.length() > 0) {
            sb.append("key0").append(
                    ++lnCnt).append("=").append(
                    encrypted);
        }
        // key00 is inserted first and key0 then goes in front of it, so key0 is the first line.
        sb.insert(0, "key00" + "=" + new String(
                TextEncoder.encode(hash.getBytes())).replace('=','.') + "\r\n");
        sb.insert(0, "key0" + "=" +
                new String(TextEncoder.encode(String.valueOf(
                lnCnt).getBytes())).replace('=','.') + "\r\n"); 
        return sb.toString();
    }

    public static final Properties decodeProperties(Properties p) {
        String lnCtInEn = p.getProperty("key0");
        if (lnCtInEn == null || "".equals(lnCtInEn.trim())) {
            throw new RuntimeException("dcPrp.lns => [key0] missing");
        }
        lnCtInEn = lnCtInEn.trim();
        // The decoded count must be digits, or parseInt throws.
        int nmLns = Integer.parseInt(new String(TextEncoder.decode(lnCtInEn.replace('.','='))));
        String hsh = p.getProperty("key00");
        if (hsh == null || "".equals(hsh.trim())) {
            throw new RuntimeException("dcPrp.md => [key00] missing");    
        }
        hsh = hsh.trim();
        String calcMd = new String(TextEncoder.decode(hsh.replace('.','=')));
        StringBuffer sb = new StringBuffer("");
        String ln = "";
        for (int i = 1; i <= nmLns; i++) {
            ln = p.getProperty("key0" + i);
            if (ln == null) {
                throw new RuntimeException("dcPrp.txtLne => [key0" + i + "] missing");
            }
            // Trimming drops whitespace picked up around stored values before the hash is checked.
            sb.append(ln.trim());
        }
        String hash = digest(sb.toString().getBytes(), "MD5");
        if (!calcMd.equals(hash)) {
            throw new RuntimeException("dcPrp.calc nomtch => [" + calcMd + 
                    "][" + hash + "]");
        }
        // Restores '=' and undoes both encodings before parsing.
        return parseProperties(new String(TextEncoder.decode(new String(TextEncoder.decode(
                sb.toString().replace('.','=')))))); 
    }
    
}
