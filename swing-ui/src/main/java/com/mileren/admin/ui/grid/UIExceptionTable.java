/*
 * Keeps an in-memory list of reported exceptions in a four-column table (time, exception class,
 * description, message), with Details, Delete and Clear All buttons plus a right-click menu.
 * addException appends a row through the nested table model, puts an error icon on the owning tab,
 * scrolls to the new row and notifies observers held by a lazily created Observable. setTab must
 * be called with the tabbed pane and this panel's tab component before any icon appears; until
 * then tabComponent is null and icon updates are skipped. Any click in the table, or Clear All,
 * removes the icon again.
 */
package com.mileren.admin.ui.grid;

import com.mileren.admin.ui.Constants;
import com.mileren.admin.ui.util.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class UIExceptionTable extends JPanel {
  JTable eventTable;
  ExceptionEventModel dataModel;
  JTabbedPane tabbedPane;
  Component tabComponent;
  ImageIcon newItemIcon;
  Observatory observatory;
  JScrollPane scroller;

  public UIExceptionTable() {
    setLayout( new BorderLayout());

    // icon shown to alert during update
    newItemIcon = UIHelper.getImageIcon( "com/mileren/admin/ui/images/error.gif");

    eventTable = new JTable();

    // add the listener
    eventTable.addMouseListener( new RowListener());
    eventTable.setBackground( Color.white);
    eventTable.setFont( Constants.COMMON_FONT);

    dataModel = new ExceptionEventModel();
    eventTable.setModel( dataModel);
    // only the last column is resized
    eventTable.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN);
    // Only the first three columns get widths and caps; Message has none, and with
    // AUTO_RESIZE_LAST_COLUMN it takes whatever width remains when the panel is resized.
    TableColumnModel cm = eventTable.getColumnModel();
    cm.getColumn( 0).setPreferredWidth( 120);
    cm.getColumn( 0).setMaxWidth( 300);
    cm.getColumn( 1).setPreferredWidth( 150);
    cm.getColumn( 1).setMaxWidth( 300);
    cm.getColumn( 2).setPreferredWidth( 200);
    cm.getColumn( 2).setMaxWidth( 500);

    scroller = new JScrollPane( eventTable);
    scroller.getViewport().setBackground( java.awt.Color.WHITE );
    add( scroller, BorderLayout.CENTER);

    JPanel buttons = new JPanel();
    JButton details = new JButton( "Details");
    details.setFont( Constants.COMMON_FONT);
    details.setToolTipText( "Get details on the selected Exception");
    details.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent ae){
        int row = eventTable.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, so the button then does nothing.
        if( row == -1)
          return;
        showDetails( getEvent( row));
      }
    });

    JButton remove = new JButton( "Delete");
    remove.setFont( Constants.COMMON_FONT);
    remove.setToolTipText( "Delete the selected Exception");
    remove.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent ae){
        int row = eventTable.getSelectedRow();
        if( row == -1)
          return;
        removeEvent( row);
      }
    });

    JButton clear = new JButton( "Clear All");
    clear.setFont( Constants.COMMON_FONT);
    clear.setToolTipText( "Clear all Exception items");
    clear.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent ae){
        int rows = eventTable.getRowCount();
        if( rows == 0)
          return;
        // Emptying the table also drops the tab's alert icon, since no unseen exceptions remain.
        if( tabComponent != null && tabbedPane.indexOfComponent( tabComponent) >= 0)
          tabbedPane.setIconAt( tabbedPane.indexOfComponent( tabComponent), null);
        // The vector is emptied directly, so one data-changed event is needed to make the table
        // rebuild all rows.
        dataModel.tableData.clear();
        dataModel.fireTableDataChanged();
      }
    });

    buttons.add( details);
    buttons.add( remove);
    buttons.add( clear);
    add( buttons, BorderLayout.SOUTH);
  }

  /**
   * The tab is found with indexOfComponent on every icon update, so a component that is no longer
   * in the pane gives -1 and is skipped.
   */
  public void setTab( JTabbedPane tab, Component tabComp) {
    tabbedPane = tab;
    tabComponent = tabComp;
  }

  public synchronized void addObserver( Observer observer) {
    getObservatory().addObserver( observer);
  }

  public Observatory getObservatory() {
    if( observatory == null)
      observatory = new Observatory();

    return observatory;
  }

  public void addException( Throwable t, String reason, Date when) {
    int rowCount = dataModel.getRowCount();

    ExceptionEvent ee = new ExceptionEvent( t, when, reason);
    dataModel.addItem( ee);

    if( newItemIcon != null && tabComponent != null && tabbedPane.indexOfComponent( tabComponent) >=0)
      tabbedPane.setIconAt( tabbedPane.indexOfComponent( tabComponent), newItemIcon);

    // scroll to the last row so that it is visible
    Rectangle lastCell = eventTable.getCellRect( eventTable.getRowCount() - 1, 0, true);
    scroller.getViewport().scrollRectToVisible( lastCell);

    getObservatory().stateChange();
  }

  public void removeEvent( int row) {
    dataModel.removeItem( row);
  }

  public ExceptionEvent getEvent( int row) {
    if( row == -1)
      return null;

    // Only -1 becomes null; any other index outside 0..size-1 makes elementAt throw.
    return (ExceptionEvent) dataModel.getItem( row);
  }

  public int getNumEvents() {
    return dataModel.getRowCount();
  }

  /**
   * Holds one reported exception: the throwable, when it was reported, and the caller's reason
   * text shown in the Description column.
   */
  class ExceptionEvent {
    Throwable t;
    Date when;
    String description;

    ExceptionEvent( Throwable t, Date when, String description) {
      this.t = t;
      this.when = when;
      this.description = description;
    }

    Throwable getThrowable() {
      return t;
    }

    Date getWhen() {
      return when;
    }

    String getDescription() {
      return description;
    }
  }

  class Observatory extends Observable {
    void stateChange() {
      // Observable ignores notifyObservers unless setChanged was called first, so both steps are
      // needed for observers to hear of each new row.
      setChanged();
      notifyObservers();
    }
  }

  class ExceptionEventModel extends AbstractTableModel {
    Vector tableData = new Vector();
    final String[] columnNames ={"Time","Exception","Description","Message"};

    public ExceptionEventModel () {
    }

    /**
     * Maps columns 0 to 3 to the time string, throwable class name, description and localized
     * message; any exception while reading a row, such as an index past the end or a null
     * throwable or date, is printed and the cell shows null.
     */
    public Object getValueAt( int index, int columnIndex) {
      try{
        ExceptionEvent event = (ExceptionEvent)tableData.elementAt( index);
        switch( columnIndex) {
          case 0:
            return event.getWhen().toString();
          case 1:
            return event.getThrowable().getClass().getName();
          case 2:
            return event.getDescription();
          case 3:
            return event.getThrowable().getLocalizedMessage();
          default:
            return null;
        }
      }catch( Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    public void addItem( Object item) {
      // Appends at the end and reports only that row inserted, e.g. with 3 rows the item goes to
      // index 3 and rows 3..3 are fired.
      int rowNum = tableData.size();
      tableData.insertElementAt( item, rowNum);
      fireTableRowsInserted( rowNum, rowNum);
    }

    public void removeItem( int row) {
      // removeElementAt shifts every later row up by one, and the whole table is then refreshed.
      tableData.removeElementAt( row);
      fireTableDataChanged();
    }

    public Object getItem( int row) {
      return tableData.elementAt( row);
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public int getRowCount() {
      return tableData.size();
    }

    public String getColumnName( int column) {
      return( columnNames[column]);
    }

    /**
     * Replaces a whole row object and repaints just that row; it takes a row but no column, unlike
     * the table's three-argument cell setter.
     */
    public void setValueAt( Object item, int rowNum) {
      tableData.setElementAt( item, rowNum);
      fireTableRowsUpdated( rowNum, rowNum);
    }
  }

  class RowListener extends MouseAdapter {
    public void mouseClicked( MouseEvent e) {
      int clickCount = e.getClickCount();
      // clear the icon on the component
      if( tabComponent != null && tabbedPane.indexOfComponent( tabComponent) >= 0)
        tabbedPane.setIconAt( tabbedPane.indexOfComponent( tabComponent), null);

      // A double click opens details for the row under the pointer, found from the click position
      // rather than from the selection.
      if( clickCount == 2) {
        int row = eventTable.rowAtPoint( new Point(e.getX(), e.getY()));
        if( row == -1)
          return;
        showDetails( getEvent( row));
      }
    }

    public void mousePressed( MouseEvent e) {
      // Some platforms raise the popup trigger on press and others on release, so both events are
      // checked.
      maybeShowPopup( e);
    }

    public void mouseReleased( MouseEvent e) {
      maybeShowPopup( e);
    }

    void maybeShowPopup( MouseEvent e) {
      if( e.isPopupTrigger()) {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem delete = new JMenuItem( "Delete");
        delete.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent ae) {
            // The menu actions reuse the point of the original mouse event, so they act on the row
            // that was right-clicked even when a different row is selected.
            int row = eventTable.rowAtPoint( new Point(e.getX(), e.getY()));
            if( row == -1)
              return;
            removeEvent( row);
          }
        });

        JMenuItem details = new JMenuItem( "Details");
        details.addActionListener( new ActionListener() {
          public void actionPerformed( ActionEvent ae) {
            int row = eventTable.rowAtPoint( new Point(e.getX(), e.getY()));
            if( row == -1)
              return;
            showDetails( getEvent( row));
          }
        });

        popup.add( delete);
        popup.addSeparator();
        popup.add( details);

        popup.pack();
        popup.show( e.getComponent(), e.getX(), e.getY());
      }
    }
  }

  /**
   * Looks at most two levels into the cause chain: A caused by B caused by C shows C, A caused by
   * B shows B, A with no cause shows A, and A→B→C→D still shows C.
   */
  void showDetails( ExceptionEvent event) {
    Throwable t = event.getThrowable();
    Throwable cause = t.getCause();
    if( cause != null) {
      Throwable nested = cause.getCause();
      UIHelper.showError( nested == null ? cause : nested);
      return;
    }

    UIHelper.showError( t);
  }

  /**
   * Joins the lines of input with "<br>" between them, e.g. "a\nb" becomes "a<br>b";
   * StringTokenizer skips empty tokens, so blank lines vanish ("a\n\nb" also gives "a<br>b"), and
   * input that is empty or only newlines comes back unchanged.
   */
  String scrub( String input) {
    StringBuffer sb = new StringBuffer();
    StringTokenizer st = new StringTokenizer( input, "\n");
    // nothing to split, return the input unchanged
    if( st.countTokens() == 0)
      return input;

    int i=0;
    while( st.hasMoreTokens()) {
      String s = st.nextToken();
      if( i > 0)
        sb.append( "<br>");
      sb.append( s);
      i++;
    }

    return sb.toString();
  }
}
