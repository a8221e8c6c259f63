/*
 * Reports whether a path names something that exists on disk, answering false instead of throwing
 * when the check itself fails.
 */
package com.dornenex.juyixia.helper;

import com.dornenex.juyixia.utils.Logger;

import java.io.File;

public class FileHelper
{
    public static boolean isFileExist(String strFile)
    {
        boolean bResult = false;

        try
        {
            // A null path makes the File constructor throw NullPointerException, which the catch
            // below turns into a false result.
            File file = new File(strFile);
            if (file != null)
                bResult = file.exists();
        }
        catch (Exception e)
        {
            Logger.logExc(e);
        }

        return bResult;
    }
}
