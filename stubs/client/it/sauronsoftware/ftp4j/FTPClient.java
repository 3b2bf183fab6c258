// Stand-in for ftp4j's FTPClient (ftp4j is not served here): hands the calls SendFTP makes on to Apache
// commons-net's FTPClient (passive mode, binary type, files stored under their own name); a negative reply
// is thrown as an IOException.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FTPClient {
    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

    private void check(boolean ok) throws IOException {
        if (!ok) throw new IOException(ftp.getReplyString());
    }

    public void connect(String host, int port) throws IOException {
        ftp.connect(host, port);
        check(FTPReply.isPositiveCompletion(ftp.getReplyCode()));
        ftp.enterLocalPassiveMode();
    }

    public void login(String user, String password) throws IOException {
        check(ftp.login(user, password));
        check(ftp.setFileType(FTP.BINARY_FILE_TYPE));
    }

    // commons-net applies the control encoding from the next connect on; the names SendFTP sends are ASCII.
    public void setCharset(String charset) {
        ftp.setControlEncoding(charset);
    }

    // No keep-alive NOOPs: the stand-in holds the connection only for one short upload run.
    public void setAutoNoopTimeout(long millis) { }

    public void changeDirectory(String path) throws IOException {
        check(ftp.changeWorkingDirectory(path));
    }

    public void createDirectory(String name) throws IOException {
        check(ftp.makeDirectory(name));
    }

    public void upload(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            check(ftp.storeFile(file.getName(), in));
        }
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        if (sendQuitCommand) ftp.logout();
        ftp.disconnect();
    }
}
