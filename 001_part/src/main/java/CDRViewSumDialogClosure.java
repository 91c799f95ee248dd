import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CDRViewSumDialogClosure extends WindowAdapter {
    final CDRView.SumDialog sumDialog;

    CDRViewSumDialogClosure(CDRView.SumDialog dialog) {
        sumDialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        CDRView.access$9702(sumDialog.cdrView, -1);
    }
}
