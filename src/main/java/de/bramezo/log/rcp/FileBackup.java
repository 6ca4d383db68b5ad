package de.bramezo.log.rcp;

import java.io.File;
import java.io.IOException;

/*
 * Backup class that will write a backup of a given file.
 * This backup will be rolled every time it will be
 * called.
 */
public class FileBackup {
    private File backupDir = new File("backup");
    private int numberToKeep = -1;

    public FileBackup(File backupDir, int numberToKeep) {
        this.backupDir = backupDir;
        this.numberToKeep = numberToKeep;
    }

    /**
     * Moves file to the .1 backup after the older backups are shifted; a missing file is skipped
     * only when ignoreMissing is true.
     * The rotation runs after the existence check, so a skipped file leaves the old backups as they are.
     * A failed rename throws IOException.
     */
    public void backup(File file, boolean ignoreMissing) throws IOException {
        if (file.exists() || !ignoreMissing) {
            File bfile = getBackupFile(backupDir, file);
            if (!bfile.exists() && !file.renameTo(bfile)) {
                throw new IOException("Could not rename " + file + " to " + bfile);
            }
        }
    }

    /**
     * Example with numberToKeep 3: deletes name.3, renames name.2 to name.3 and name.1 to name.2,
     * then returns name.1.
     */
    private File getBackupFile(File backupDir, File fileToBackup) throws IOException {
        // Drop the oldest backup, shift the others up and hand out the .1 file
        File retFile = null;
        int count = numberToKeep;
        File file = new File(backupDir, fileToBackup.getName() + "." + count);
        file.delete();
        while (count > 1) {
            file = new File(backupDir, fileToBackup.getName() + "." + count);
            // Move the backups up by one number
            count--;
            File file2 = new File(backupDir, fileToBackup.getName() + "." + count);
            file2.renameTo(file);
        }
        retFile = new File(backupDir, fileToBackup.getName() + ".1");
        return retFile;
    }
}
