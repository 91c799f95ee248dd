import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

    class CDRViewClosure30 extends AbstractAction {
        final CDRView cdrView;

        CDRViewClosure30(CDRView view, String name) {
            super(name);
            cdrView = view;
            putValue("ShortDescription", "Next");
            putValue("LongDescription", "Next records ");
            putValue("MnemonicKey", new Integer(KeyEvent.VK_E));
            putValue("SmallIcon", CDRView.access$100(this.cdrView).get("go-down.png"));
        }

        public void actionPerformed(ActionEvent e) {
            CDRView.access$3500(this.cdrView);
        }
    }
