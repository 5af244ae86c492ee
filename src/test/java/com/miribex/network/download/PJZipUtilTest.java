/*
 * Builds small zip archives in a temporary folder and checks that PJZipUtil.unZip extracts nested
 * entries, skips an entry that climbs out of the target, and returns false for a missing archive.
 */
package com.miribex.network.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Template and material zips are unpacked by PJZipUtil before their files are read. */
public class PJZipUtilTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments alternate between entry name and UTF-8 text, so their count must be even. The file
     * name t.zip is fixed, so the helper can be called only once per test.
     */
    private File zip(String... namesAndTexts) throws Exception {
        File f = tmp.newFile("t.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return f;
    }

    @Test
    public void unpacksNestedEntriesAndSkipsThoseOutsideTheTarget() throws Exception {
        File dest = tmp.newFolder("out");
        // ../evil.txt would resolve to the temporary root, the parent of out; its absence there,
        // while unZip still returns true, shows that the entry was skipped.
        File z = zip("effect/index.json", "{}", "../evil.txt", "x");
        assertTrue(PJZipUtil.unZip(z.getPath(), dest.getCanonicalPath()));
        assertEquals("{}", new String(Files.readAllBytes(new File(dest, "effect/index.json").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }

    @Test
    public void reportsFailureForAMissingArchive() {
        // The archive path points at a file that was never created.
        assertFalse(PJZipUtil.unZip(new File(tmp.getRoot(), "none.zip").getPath(), tmp.getRoot().getPath()));
    }
}
