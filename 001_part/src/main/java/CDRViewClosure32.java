import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

    class CDRViewClosure32 extends AbstractAction {
        final CDRView cdrView;

        CDRViewClosure32(CDRView view, String name) {
            super(name);
            cdrView = view;
            putValue("ShortDescription", "Go to Last");
            putValue("LongDescription", "Go to Last Record ");
            putValue("MnemonicKey", new Integer(KeyEvent.VK_2));
            putValue("SmallIcon", CDRView.access$100(this.cdrView).get("go-last.png"));
        }

        public void actionPerformed(ActionEvent e) {
            CDRView.access$3700(this.cdrView);
        }
    }
