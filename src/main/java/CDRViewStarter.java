    /**
     * Runnable that creates a new CDRView window and makes it visible.
     */
    class CDRViewStarter implements Runnable {
        CDRViewStarter() {
        }

        public void run() {
            new CDRView().setVisible(true);
        }
    }
