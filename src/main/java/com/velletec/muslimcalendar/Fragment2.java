/*
 * Shows the saved locations held by MainActivity's data source as a single-choice list and lets
 * the user delete, rename or make default the one picked by a long press. A long press records the
 * row position and sets the ok flag. It then invalidates the options menu, whose rebuild adds
 * Delete, Edit and Default only while ok is 0. Each action works on selectedItem, then resets both
 * fields and invalidates the menu again; a short tap clears the selection the same way. Changing
 * the default location also writes a "changed" flag to the default shared preferences.
 */
package com.velletec.muslimcalendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class Fragment2 extends SherlockListFragment {
 
	ArrayList<String> products = new ArrayList<String>();
	private SavedLocationAdapter adapter;
	/**
	 * 0 while a row is selected by long press, -1 otherwise; onCreateOptionsMenu reads it to
	 * decide whether to add the action items.
	 */
	private int ok=-1;
	/**
	 * Position of the long-pressed row in the adapter, or -1 when nothing is selected; every menu
	 * action indexes the adapter with it.
	 */
	private int selectedItem=-1;
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment2, container, false);
        return view;
    }

	/**
	 * Set in onCreate, so getInstance returns null until the first fragment has been created.
	 */
	public static Fragment2 instancefragment2=null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		instancefragment2=this;
		// The adapter's constructor reads locations through MainActivity.getInstance(), so
		// MainActivity must already exist when this fragment is created.
		adapter=new SavedLocationAdapter();
		setListAdapter(adapter);
	}
	
	public static Fragment2 getInstance()
    {
    	return instancefragment2;
    }
	
	public SavedLocationAdapter getAdapter(){
		return adapter;
	}
	 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setOnItemLongClickListener(
		        new AdapterView.OnItemLongClickListener() {
		            @Override
		            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
		                    int arg2, long arg3) {
		            	selectedItem=arg2;
					    	ok=0;
			            	getListView().setItemChecked(arg2, true);
			            	// Invalidating makes the framework call onCreateOptionsMenu again,
			            	// which now sees ok == 0 and adds the actions.
			            	getSherlockActivity().supportInvalidateOptionsMenu();
		            	return true;
		            }
		});
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The item ids 0, 1 and 2 given here are the ids onOptionsItemSelected branches on.
		if(ok==0)
		{
			menu.add(0, 0, 0, "Delete").setIcon(R.drawable.location_delete_light).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        menu.add(0, 1, 1, "Edit").setIcon(R.drawable.location_edit_light).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        menu.add(0, 2, 2, "Default").setIcon(R.drawable.location_default_light).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
        super.onCreateOptionsMenu(menu, inflater);
    }
	
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        if (item.getItemId() == 0) {
        		     new AlertDialog.Builder(getSherlockActivity())
			        .setTitle("Delete locations")
			        .setMessage("Are you sure?")
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
			        {public void onClick(DialogInterface dialog, int which) {
			        // The database row is removed by its stored id, while the adapter row is
			        // removed by list position without reloading from the database.
			        MainActivity.getInstance().getmbDS().deleteLocation(Integer.parseInt(((SavedLocationAdapter)getListAdapter()).getItem(selectedItem).get("id")));
			    	((SavedLocationAdapter)getListAdapter()).deleteData(selectedItem);
			    	// The row is unchecked only when rows remain.
			    	if(((SavedLocationAdapter)getListAdapter()).getCount()>0)
			    		getListView().setItemChecked(selectedItem, false);
			    	ok=-1;
			    	selectedItem=-1;
			    	getSherlockActivity().supportInvalidateOptionsMenu();
			    	getListView().invalidate();
		    	   }})
			    	.setNegativeButton("No", null).show();
			}
			else if (item.getItemId() == 1) 
	        {
				// The dialog lets the user edit only the name and the default checkbox; the
				// timezone field is filled but disabled.
				final View v=getSherlockActivity().getLayoutInflater().inflate(R.layout.set_location_name, null);
				 
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getSherlockActivity());
	 
				alertDialogBuilder.setView(v);
				
				final EditText input = (EditText) v.findViewById(R.id.userInputx);
				final EditText input2 = (EditText) v.findViewById(R.id.userInputy);
				final CheckBox chk=(CheckBox) v.findViewById(R.id.chkDefault);
				final String place=((SavedLocationAdapter)getListAdapter()).getItem(selectedItem).get("cityname");
				
				input.setText(place);
				input2.setText(((SavedLocationAdapter)getListAdapter()).getItem(selectedItem).get("timezone"));
				input2.setEnabled(false);
				// The checkbox starts checked only when the location's defaultx is "1".
				if(((SavedLocationAdapter)getListAdapter()).getItem(selectedItem).get("defaultx").equalsIgnoreCase("1"))
				{
					chk.setChecked(true);
				}
				
				 alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog,int id) {
					    	InputMethodManager imm = (InputMethodManager)getSherlockActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				    		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
					    	
					    	String cityname=input.getText().toString();
				    		// An empty name only shows a toast; nothing is updated and ok and
				    		// selectedItem keep their values.
				    		if(cityname.isEmpty())
				    		{
				    			Toast.makeText(getSherlockActivity(), "Please give a name for your location", Toast.LENGTH_SHORT).show();
				    		}
				    		else
				    		{
		                	 if(chk.isChecked())
				    		 {
				    			 // Apostrophes in the name become backticks before storing; a
				    			 // checked box passes 1 and raises the changed flag, an unchecked
				    			 // one passes 0 without it.
				    			 MainActivity.getInstance().getmbDS().updateLocation(((SavedLocationAdapter)getListAdapter()).getItem(selectedItem).get("id"), cityname.replaceAll("'", "`"), 1);
					    		 locationChanged();
					    		 
				    		 }	 
		                	else
				    		 {   
		                		MainActivity.getInstance().getmbDS().updateLocation(((SavedLocationAdapter)getListAdapter()).getItem(selectedItem).get("id"), cityname.replaceAll("'", "`"), 0);
					    	 }
				    		 ((SavedLocationAdapter)getListAdapter()).updateData();
				    		 getListView().setItemChecked(selectedItem, false);
				    		 ok=-1;
				    		 selectedItem=-1;
				    		 getSherlockActivity().supportInvalidateOptionsMenu();
				    		}	 
					    }
					  })
					.setNegativeButton("Cancel",
						  new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog,int id) {
			    				dialog.cancel();
			    			}
			    		 });
				 
				AlertDialog alertD = alertDialogBuilder.create();
				alertD.setCancelable(true);
				alertD.setTitle("Edit location name");
				alertD.show();
		    		
	        } 
	        else if (item.getItemId() ==2) 
	        {
	        	// The adapter is reloaded before the toast, so the city name is read from whatever
	        	// row now sits at selectedItem in the fresh list.
	        	MainActivity.getInstance().getmbDS().setLocation(Integer.parseInt(((SavedLocationAdapter)getListAdapter()).getItem(selectedItem).get("id")));
	    		((SavedLocationAdapter)getListAdapter()).updateData();
	    		Toast.makeText(this.getActivity(), "Your current location has been changed to "+((SavedLocationAdapter)getListAdapter()).getItem(selectedItem).get("cityname"), Toast.LENGTH_SHORT).show();
	    		getListView().setItemChecked(selectedItem,false);
	    		ok=-1;
	    		selectedItem=-1;
	    		getSherlockActivity().supportInvalidateOptionsMenu();
	    		locationChanged();
	        } 
	             // True is returned for every item, including ids outside 0 to 2, which do nothing
	             // here.
	             return true;
	        }
	 
	 void locationChanged()
	 {
			// Writes "changed" = 1 to the default shared preferences; commit writes synchronously
			// before returning.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getSherlockActivity());       
			SharedPreferences.Editor prefEditor = prefs.edit();
			prefEditor.putInt("changed", 1);
			prefEditor.commit();
	 }
	 
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// A plain tap never selects: it clears any long-press selection and hides the actions.
		ok=-1;
		selectedItem=-1;
		
		getListView().setItemChecked(position, false);
		getSherlockActivity().supportInvalidateOptionsMenu();
	
	}
	
	class SavedLocationAdapter extends BaseAdapter
	{
		  /**
		   * Display rows built from the data source, one per location, with the keys string,
		   * timezone, cityname, id and defaultx.
		   */
		  private ArrayList<HashMap<String, String>> data=new ArrayList<HashMap<String, String>>();
		  
		  SavedLocationAdapter()
		  {
			  updateDatax();
		  }
		  
		  /**
		   * Appends one display row per stored location without clearing first, so callers other
		   * than the constructor must clear data beforehand.
		   */
		  public void updateDatax()
		  {
			    ArrayList<HashMap<String, String>> lst;
				HashMap<String, String> map;
				int i=0;
			    lst=MainActivity.getInstance().getmbDS().getLocations();
			    // The "Z" pattern yields an RFC 822 offset such as "+0530", which the following
			    // lines turn into "+05:30".
			    SimpleDateFormat sdf=new SimpleDateFormat("Z");
			    String gmtx;
			    Calendar calendar;
			    while(i<lst.size())
				{   
					map=new HashMap<String, String>();
					sdf.setTimeZone(TimeZone.getTimeZone(lst.get(i).get("timezoneid").trim()));
					calendar = Calendar.getInstance(TimeZone.getTimeZone(lst.get(i).get("timezoneid").trim()), Locale.getDefault());
					// Formatting the current instant gives the offset in effect right now,
					// including any daylight shift.
					gmtx=sdf.format(calendar.getTime());
					// "+0700" -> "+07:00"
					gmtx=gmtx.substring(0, 3)+":"+gmtx.substring(3, 5);
					// The DST part reports whether the zone uses daylight time at all, not whether
					// it is in effect now.
					map.put("string",lst.get(i).get("cityname")+"\n"+lst.get(i).get("timezone")+"\nGMT"+gmtx +"\nDST = "+TimeZone.getTimeZone(lst.get(i).get("timezoneid").trim()).useDaylightTime());
					map.put("timezone", lst.get(i).get("timezone"));
					map.put("cityname", lst.get(i).get("cityname"));
					map.put("id", lst.get(i).get("id"));
					map.put("defaultx", lst.get(i).get("defaultx"));
					data.add(map);
					i++;
				}
		  }
		  
		  /**
		   * Clearing first keeps updateDatax's appends from duplicating rows; notifyDataSetChanged
		   * then redraws the list.
		   */
		  public void updateData()
		  {  
			    data.clear();
			    updateDatax();
			    notifyDataSetChanged();
		  }
		  
		  /**
		   * The parameter is a list position, not a location id.
		   */
		  public void deleteData(int id)
		  {
			    data.remove(id);
			    notifyDataSetChanged();
		  }
		  
		   public int getCount() {
		       return data.size();
		   }
		   
		   public HashMap<String, String> getItem(int position) {
		       return data.get(position);
		   }
		   
		   public long getItemId(int position) {
			   // The item id is the location's stored id parsed as a long, so every row needs a
			   // numeric "id".
			   return Long.parseLong(data.get(position).get("id"));
		   }
		   
		   public View getView(int position, View convertView, ViewGroup parent) {
		       View vi=convertView;
		       if(convertView==null)
		           vi = getSherlockActivity().getLayoutInflater().inflate(R.layout.fragment2_content, null);
		       
		       TextView title = (TextView)vi.findViewById(R.id.textlist);
		       title.setText(data.get(position).get("string"));
		       // The default location is drawn in blue and all others in black; both branches set
		       // the color because views are recycled.
		       if(data.get(position).get("defaultx").equalsIgnoreCase("1"))   
		       {   
		    	title.setTextColor(Color.BLUE);
		    		
		       }  
		       else
		       {
		    	   title.setTextColor(Color.BLACK);
		       }	   
		       return vi;
		     }
	}
}
