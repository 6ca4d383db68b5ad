package de.bramezo.log.rcp;

import java.io.File;
import java.io.IOException;

public class FileBackup
{
    private File backupDir = new File("backup");
    private int numberToKeep = -1;
    
    public FileBackup(File backupDir, int numberToKeep)
    {
        this.backupDir = backupDir;
        this.numberToKeep = numberToKeep;
    }
    
    /**
     * The rotation in getBackupFile runs before the existence check, so old backups shift even
     * when no file is renamed.
     */
    public void backup(File file, boolean ignoreMissing) throws IOException
    {
        File bfile = getBackupFile(backupDir, file);
        if(file.exists() || !ignoreMissing)
        {
            if(!bfile.exists())
            {
                file.renameTo(bfile);
            }
        }
    }
    
    /**
     * Example with numberToKeep 3: name.3 is deleted, name.2 becomes name.3, name.1 becomes
     * name.2, and name.1 is returned.
     */
    private File getBackupFile(File backupDir, File fileToBackup) throws IOException
    {
        File retFile = null;
        int count = 1;
        count = numberToKeep;
        File file = new File(backupDir, fileToBackup.getName() + "." + count);
        file.delete();
        while(count > 1)
        {
            file = new File(backupDir, fileToBackup.getName() + "." + count);
            count--;
            File file2 = new File(backupDir, fileToBackup.getName() + "." + count);
            file2.renameTo(file);
        }
        retFile = new File(backupDir, fileToBackup.getName() + ".1");
        return retFile;
    }
    
}
