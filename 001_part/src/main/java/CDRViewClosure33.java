import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

    class CDRViewClosure33 extends AbstractAction {
        final CDRView cdrView;

        CDRViewClosure33(CDRView view, String name) {
            super(name);
            cdrView = view;
            putValue("ShortDescription", "Go to Record");
            putValue("LongDescription", "Go to Record ");
            putValue("MnemonicKey", new Integer(KeyEvent.VK_G));
            putValue("SmallIcon", CDRView.access$100(this.cdrView).get("go-to.png"));
        }

        public void actionPerformed(ActionEvent e) {
            CDRView.access$3800(this.cdrView);
        }
    }
