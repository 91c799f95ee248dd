/*
 * Shows another table model's rows in sorted order without moving the rows in that model. A header
 * click sets the sort direction of a single column, drops the cached row map and tells listeners
 * that all data changed. On the next cell access, the map from view rows to model rows is rebuilt
 * by sorting row indices on the sort directives, taken in list order. Changes reported by the
 * wrapped model also drop the map, and they are passed on row for row only while nothing is
 * sorted.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

// Sorting view over a table model: a click on a column header sorts the rows by that column.
class TableSorter extends AbstractTableModel implements TableModelListener {

    private final TableModel model;
    private final ArrayList<int[]> sortingColumns = new ArrayList<int[]>(); // {column, status}: -1 descending, 1 ascending
    /**
     * Null means the order must be rebuilt; it is reset on every sort change and on every event
     * from the wrapped model.
     */
    private Integer[] viewToModel = null;

    public TableSorter(TableModel model) {
        this.model = model;
        // Listening here is what lets tableChanged drop the cached order when the wrapped model
        // changes.
        model.addTableModelListener(this);
    }

    public void setTableHeader(final JTableHeader header) {
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = header.columnAtPoint(e.getPoint());
                if (viewColumn == -1) {
                    return;
                }
                // The header's column order can differ from the model's after columns are dragged,
                // so the directive stores the model index.
                int column = header.getColumnModel().getColumn(viewColumn).getModelIndex();
                // The status is read before the list is cleared, and it cycles through 0
                // (unsorted), 1 and -1: 0 becomes 1, 1 becomes 2 which is turned into -1, and -1
                // becomes 0.
                int status = getSortingStatus(column) + 1;
                // Clearing leaves at most one sorted column after a click, so a click on another
                // column replaces the old sort.
                sortingColumns.clear();
                setSortingStatus(column, status > 1 ? -1 : status);
            }
        });
    }

    private int getSortingStatus(int column) {
        for (int[] directive : sortingColumns) {
            if (directive[0] == column) {
                return directive[1];
            }
        }
        return 0;
    }

    public void setSortingStatus(int column, int status) {
        // Removing first keeps one directive per column; a re-added column goes to the end of the
        // list, where it only breaks ties.
        sortingColumns.removeIf(directive -> directive[0] == column);
        if (status != 0) {
            sortingColumns.add(new int[]{column, status});
        }
        viewToModel = null;
        fireTableDataChanged();
    }

    public int modelIndex(int viewRow) {
        if (viewToModel == null) {
            viewToModel = new Integer[model.getRowCount()];
            for (int i = 0; i < viewToModel.length; i++) {
                viewToModel[i] = i;
            }
            Arrays.sort(viewToModel, new Comparator<Integer>() {
                public int compare(Integer row1, Integer row2) {
                    for (int[] directive : sortingColumns) {
                        Object o1 = model.getValueAt(row1, directive[0]);
                        Object o2 = model.getValueAt(row2, directive[0]);
                        int cmp;
                        // In ascending order a null sorts before any value: null against "a" gives
                        // 0 - 1 = -1. Two nulls compare equal and the next directive decides.
                        if (o1 == null || o2 == null) {
                            cmp = (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
                        } else if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
                            cmp = ((Comparable) o1).compareTo(o2);
                        } else {
                            cmp = o1.toString().compareTo(o2.toString());
                        }
                        if (cmp != 0) {
                            // Multiplying by the status -1 reverses the order for a descending
                            // column.
                            return cmp * directive[1];
                        }
                    }
                    // This tie-break is not multiplied by a status, so rows equal on every
                    // directive keep their model order in either direction.
                    return row1 - row2;
                }
            });
        }
        // Example: ascending on a column holding "b", null, "a" in model rows 0 to 2 gives [1, 2,
        // 0], so view row 0 reads model row 1.
        return viewToModel[viewRow];
    }

    public void tableChanged(TableModelEvent e) {
        viewToModel = null;
        // The columns may have changed, so the directives, which hold column indices, are dropped.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            sortingColumns.clear();
            fireTableStructureChanged();
        } else if (sortingColumns.isEmpty()) {
            // While unsorted, view rows equal model rows, so the event's row range still holds and
            // is re-sent with this model as its source.
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        } else {
            // While sorted, a changed row may have moved anywhere, so listeners are told that
            // every row changed.
            fireTableDataChanged();
        }
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        // Only the row is mapped; column indices pass through unchanged.
        return model.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, modelIndex(row), column);
    }
}
