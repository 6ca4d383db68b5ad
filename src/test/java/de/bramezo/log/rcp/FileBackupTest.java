/*
 * Tests FileBackup with a target directory and a count of two: each backup moves the file to
 * name.1 and shifts older copies up one number, dropping any beyond the count. A call on an
 * already moved file leaves the backups alone, and a missing target directory raises IOException.
 */
package de.bramezo.log.rcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileBackupTest {
    @Test
    void backupShiftsOlderBackupsAndDropsTheLast(@TempDir Path dir) throws IOException {
        File file = dir.resolve("data.txt").toFile();
        FileBackup backup = new FileBackup(dir.toFile(), 2);
        for (String version : List.of("v1", "v2", "v3")) {
            Files.writeString(file.toPath(), version);
            // Trace: v1 goes to .1; v2 pushes v1 to .2; v3 pushes v2 to .2, and v1 would become .3
            // but the count of two drops it.
            backup.backup(file, false);
        }
        // The file was moved, not copied.
        assertFalse(file.exists());
        assertEquals("v3", Files.readString(dir.resolve("data.txt.1")));
        assertEquals("v2", Files.readString(dir.resolve("data.txt.2")));
        assertFalse(Files.exists(dir.resolve("data.txt.3")));
        // The file no longer exists here, and the existing backups stay unchanged.
        backup.backup(file, true);
        assertEquals("v3", Files.readString(dir.resolve("data.txt.1")));
        assertEquals("v2", Files.readString(dir.resolve("data.txt.2")));
        Files.writeString(file.toPath(), "v4");
        FileBackup intoMissingDir = new FileBackup(dir.resolve("missing").toFile(), 2);
        assertThrows(IOException.class, () -> intoMissingDir.backup(file, false));
    }
}
