import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.rmi.dgc.VMID;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;

import sun.misc.BASE64Encoder;

@SuppressWarnings("serial")
class CDRView extends JFrame implements ListSelectionListener, ChangeListener, MouseListener, TreeSelectionListener,
		KeyListener
{
	private String APP_REGISTRATION = "ALL";
	private String cfgDir = null;
	private final String[] DATABASE_DRIVER = { 
			"oracle.jdbc.driver.OracleDriver",
			"com.mysql.jdbc.Driver",
			"org.postgresql.Driver"
	};
	private Hashtable<String, ImageIcon> hteIcons = new Hashtable<>();

	
	class DataResult
	{
		ArrayList<Object[]> rows = null;
		String[] columns = null;
		
		public DataResult(String[] columns, ArrayList<Object[]> rows)
		{
			this.rows = rows;
			this.columns = columns;
		}
	}
	
	public class RegistrationDialog extends JDialog implements ActionListener
	{
		private JTextField tfdEmail = null;
		private JTextField tfdPassword = null;
		
		public boolean registred = false;
		
		private String strLicense = null;
		
		public RegistrationDialog(JFrame frame, String title, String license)
		{
			super(frame, title, true);
			
			strLicense = license;
			
			createComponents();
		}
		
		private void createComponents()
		{
			GridBagConstraints gridbagConstraints = null;
			JButton jButton = null, jButton2 = null;
			JLabel jLabel = null;
			JPanel jPanel = null;
			
			setSize(250, 120);
			getContentPane().setLayout(new GridBagLayout());
			gridbagConstraints = new GridBagConstraints();
			
			// setting gridbag constraints
			gridbagConstraints.insets = new Insets(5, 5, 5, 5);
			
			jLabel = new JLabel("Email ");
			addGBComponent(gridbagConstraints, getContentPane(), jLabel, 0, 0, 1, 1, 0, 1, GridBagConstraints.NONE, GridBagConstraints.EAST);
			
			tfdEmail = new JTextField();
			addGBComponent(gridbagConstraints, getContentPane(), tfdEmail, 1, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			
			jLabel = new JLabel("Password ");
			addGBComponent(gridbagConstraints, getContentPane(), jLabel, 0, 1, 1, 1, 0, 1, GridBagConstraints.NONE, GridBagConstraints.EAST);
			
			tfdPassword = new JTextField();
			addGBComponent(gridbagConstraints, getContentPane(), tfdPassword, 1, 1, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
			
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			gridbagConstraints.insets = new Insets(0, 5, 0, 0);
			
			jButton = new JButton("Register");
			addGBComponent(gridbagConstraints, jPanel, jButton, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			jButton.setActionCommand("REGISTER");
			jButton.setMnemonic('r');
			jButton.addActionListener(this);

			jButton2 = new JButton("Cancel", hteIcons.get("dialog-cancel.png"));
			addGBComponent(gridbagConstraints, jPanel, jButton2, 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			jButton2.setActionCommand("CANCEL");
			jButton2.setMnemonic('c');
			jButton2.addActionListener(this);
			
			getRootPane().setDefaultButton(jButton);
			
			addGBComponent(gridbagConstraints, getContentPane(), jPanel, 0, 2, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		}
		
		public void actionPerformed(ActionEvent ae)
		{
			if (ae.getActionCommand() == "REGISTER")
			{
				if (tfdEmail.getText().length() > 0 && tfdPassword.getText().length() > 0)
				{
					registration();
					
					this.hide();
				}
				else
				{
					JOptionPane.showMessageDialog(CDRView.this, "You must fill your registration email and password !", "Warning", JOptionPane.WARNING_MESSAGE);
				}
			}
			else
				this.hide();
		}
		
		private void registration()
		{
			Connection conn = null;
			DataResult result = null;
			BigInteger id = null;
			String osname = System.getProperty("os.name").toUpperCase().split("\\s")[0];
			
			try
			{
				Class.forName(DATABASE_DRIVER[1]);
			}
			catch (ClassNotFoundException e1)
			{
				e1.printStackTrace();
			}
			
			try
			{
				conn = DriverManager.getConnection("jdbc:mysql://203.0.113.10:3306/registration_db", "DB_USER", "DB_PASSWORD");
			}
			catch (SQLException se)
			{
				se.printStackTrace();
				
				showErrorMessage("Error when connecting to the database !", se);
				
				return;
			}
			
			// check registration
			result = execSQLQuery(conn, "select recid from cdreditor where license_email='" + escapeSql(tfdEmail.getText()) + "' and license_password='" + escapeSql(tfdPassword.getText()) + "' and license_os='" + escapeSql(osname) + "' and license_type='" + escapeSql(strLicense) + "'");
			if (result != null && result.rows != null && result.rows.size() > 0)
			{
				id = (BigInteger) result.rows.get(0)[0];
				
				String identifier = new VMID().toString().split(":")[0];
				
				execSQLCommand(conn, "update cdreditor set identifier='" + escapeSql(identifier) + "' where recid=" + id.toString());
				
				try
				{
					identifier = encodePassword(identifier);
					
					BufferedWriter bos = new BufferedWriter(new FileWriter(cfgDir + File.separator + "registration.txt"));
					
					bos.write(tfdEmail.getText());
					bos.newLine();
					bos.write(identifier);
					bos.newLine();
					bos.flush();
					
					bos.close();
	
					registred = true;
					
					APP_REGISTRATION = tfdEmail.getText();
				}
				catch (Exception e)
				{
					showErrorMessage("Error when writnig file: '" + cfgDir + File.separator + "registration.txt" + "' !", e);
				}
			}

			try
			{
				conn.close();
			}
			catch (Exception e)
			{
			}
		}
		
		// escapes a value for use inside a single-quoted SQL literal
		private String escapeSql(String value)
		{
			if (value == null)
				return null;
			
			return value.replace("\\", "\\\\").replace("'", "''");
		}
	}
	
	
	private static String encodePassword(String password)
	{
		MessageDigest md = null;
		byte[] dbytes = null;

		try
		{
			md = MessageDigest.getInstance("SHA");
		}
		catch (NoSuchAlgorithmException e)
		{
		}

		try
		{
			md.update(password.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
		}

		dbytes = md.digest();

		return encodeBase64(dbytes);
	}

	private static String encodeBase64(byte[] data)
	{
		BASE64Encoder base64 = new BASE64Encoder();

		return base64.encode(data);
	}
}
