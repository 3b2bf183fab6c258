/*
 * Uploads local image files to an FTP server into a folder named by the given date and returns
 * "Success" or "Fail". ftpInfo holds host, port, user and password at indexes 0 to 3.
 */
package kr.rendanix.ndam_sncheck.util;

import android.util.Log;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;
import java.util.ArrayList;

public class SendFTP {

    public String sendFtpFile(String[] ftpInfo, String sDate, ArrayList<String> imgFilelist) {
        FTPClient ftpClient = new FTPClient();
        try {
            ftpClient.connect(ftpInfo[0], Integer.parseInt(ftpInfo[1]));
            ftpClient.login(ftpInfo[2], ftpInfo[3]);
            ftpClient.setCharset("UTF-8");
            ftpClient.setAutoNoopTimeout(10);
            // If entering the base folder fails, creating the date folder is skipped, and the next
            // directory change looks for the date folder in the login directory instead.
            try {
                ftpClient.changeDirectory("image_product_check");
                ftpClient.createDirectory(sDate);
            } catch (Exception ex) {
                // the directory may already exist
            }
            ftpClient.changeDirectory(sDate);
            // Files upload one at a time under their own names. The first failure stops the loop,
            // and files already sent stay on the server.
            for(String sImg : imgFilelist) {
                File localfile = new File(sImg);
                ftpClient.upload(localfile);
            }

            ftpClient.disconnect(false);
            return "Success";
        } catch (Exception e) {
            Log.e("zz:exr", e.toString());
            // 실패해도 연결과 그 스레드는 닫는다
            try { ftpClient.disconnect(false); } catch (Exception ex) { Log.e("zz:exr", ex.toString()); }
            return "Fail";
        }
    }
}
