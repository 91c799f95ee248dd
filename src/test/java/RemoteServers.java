/*
 * Both servers are started in the constructor on port 0, so the system picks free ports. The FTP
 * port is read once after start, and the SFTP port is asked of the server on demand. folder
 * creates subfolders under the shared root, which both servers present as the user's top folder,
 * so a file has the same path over either protocol. close stops both.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

// An FTP and an SFTP server on 127.0.0.1 (user cdr, password secret) over one folder of the test's files
class RemoteServers implements AutoCloseable {

    /**
     * This is the FTP user's home and the SFTP virtual root, so "/in/a.cdr" names the same file on
     * both servers.
     */
    final Path root;
    final FtpServer ftp;
    final SshServer sftp;
    final int ftpPort;

    RemoteServers(Path root) throws Exception {
        this.root = root;
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 asks for any free port, and the bound one is read back after start.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("cdr");
        user.setPassword("secret");
        user.setHomeDirectory(root.toString());
        user.setAuthorities(List.of(new WritePermission()));
        factory.getUserManager().save(user);
        ftp = factory.createServer();
        ftp.start();
        // The cast is needed because the FtpServer interface does not expose its listeners.
        ftpPort = ((org.apache.ftpserver.impl.DefaultFtpServer) ftp).getListener("default").getPort();

        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        sftp.setPort(0);
        // A host key is generated into a temporary file, so each run presents a new key that the
        // client must accept.
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Files.createTempFile("hostkey", ".ser")));
        sftp.setPasswordAuthenticator((name, password, session) -> name.equals("cdr") && password.equals("secret"));
        sftp.setKeyboardInteractiveAuthenticator(null); // password only, as a plain OpenSSH set-up offers
        sftp.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // Every SFTP session is rooted at root, matching the FTP home folder.
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sftp.start();
    }

    int sftpPort() {
        return sftp.getPort();
    }

    File folder(String name) throws Exception {
        return Files.createDirectories(root.resolve(name)).toFile();
    }

    public void close() throws Exception {
        ftp.stop();
        sftp.stop();
    }
}
