/*
 * Shows the rows of a buy order, one per BuyModel, each with a size/price spinner, a quantity
 * field and a delete button. getView inflates a fresh row every time. It attaches listeners that
 * write the spinner index, the spinner text and the typed quantity back into the row's model, then
 * fills the row from the model through setupItem. Deleting goes through FullScreenPageActivity's
 * adapter and its shared row counter, which must stay above one for a delete to happen.
 */
package com.code.ecatalog.activities.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.code.ecatalog.activities.FullScreenPageActivity;
import com.code.ecatalog.database.models.BuyModel;
import com.code.ecmalikfurnitures5318.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyAdapter extends ArrayAdapter<BuyModel> {
	    
	 //declaring variables
		protected static final String LOG_TAG = BuyAdapter.class.getSimpleName();
	 
	    private  Context context;
	    private int layoutResourceId;
	    /**
	     * This field is static, so the list from the most recent constructor is the one every
	     * instance reads in getView.
	     */
	    public static List<BuyModel> items;  
	    BuyHolder holder = null;
	    List<String> dropDownvalues= new ArrayList<String>(); 
	    
	    Map<String,List<BuyModel>> peopleByForename = new HashMap<String, List<BuyModel>>();
	    List<BuyModel> people = new ArrayList<BuyModel>();
	    
	    //constructor of class   
	    public BuyAdapter(Context context, int layoutResourceId, List<BuyModel> items,
	            List<String> dropDownvalues) {
	        super(context, layoutResourceId, items);
	        this.layoutResourceId = layoutResourceId;
	        this.context = context;
	        this.items=items;
	        this.dropDownvalues=dropDownvalues;
	    }
	     
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	        // A new row is inflated on every call, so each row gets its own holder and listeners
	        // rather than reusing a recycled view's.
	        row = inflater.inflate(layoutResourceId, parent, false);
	         
	        holder = new BuyHolder();
	        holder.atomPayment = items.get(position);
	        holder.removePaymentButton = (Button)row.findViewById(R.id.delete_order_item_button);
	        holder.spinner=(Spinner)row.findViewById(R.id.dropdown_size_price);
	         
	        holder.removePaymentButton.setTag(holder.atomPayment);
	       
	        holder.spinner.setTag(holder.atomPayment);
	        holder.value = (TextView)row.findViewById(R.id.quantity_edittext);
	        // The first row cannot be deleted from its own button.
	        if(position==0){
	        	holder.removePaymentButton.setVisibility(View.GONE);
	        }
	        
	        
	        //setting up the drop down
	        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, dropDownvalues);
	        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        
	        holder.spinner.setAdapter(dataAdapter);
	        // When the choices hold "No Size Available", the spinner is locked on its current
	        // entry.
	        if(dropDownvalues.contains("No Size Available")){
	        	holder.spinner.setEnabled(false);
	        }
	        
	        // Listeners go on before setupItem fills the row, so setting the saved quantity runs
	        // the watcher, which writes the same number back into the model.
	        setValueTextListeners(holder);
	        row.setTag(holder);
	        setupItem(holder);
	         
	        
	      //Deleting the items on that particular position from the arraylist.
	        holder.removePaymentButton.setOnClickListener(new View.OnClickListener(){
	

				@Override
				public void onClick(View v) {
					// The shared counter keeps the last row: with one row left the tap does
					// nothing, and with three rows the tapped model is dropped and the count goes
					// to two.
					if(FullScreenPageActivity.total_number_of_size>1){
						BuyModel p = (BuyModel) v.getTag();
		 				FullScreenPageActivity.myadapter.remove(p);
		 				FullScreenPageActivity.total_number_of_size--;
					}
				}
	        	
	        });
	         
	        return row;
	    }
	 
	    //Class holder for the items on the position
	    public static class BuyHolder {
	        /**
	         * This is the model the row reads and writes; the listeners in setValueTextListeners
	         * capture this holder.
	         */
	        BuyModel atomPayment;
	        TextView name;
	        TextView value;
	        Button removePaymentButton;
	        Spinner spinner;
	    }
	    
	    //setting up the item in the spinner and the position
	    private void setupItem(BuyHolder holder) {
	    	
	        // getName holds a spinner index, not text, so it must stay within dropDownvalues; for
	        // example, 2 selects the third choice.
	        holder.spinner.setSelection(holder.atomPayment.getName());
	        // Zero, which the watcher also stores for an empty field, is shown as a blank field.
	        if (holder.atomPayment.getValue() != 0) {
	            holder.value.setText( String.valueOf(holder.atomPayment.getValue()) );
	        }
		}
	     
	    //Textchange listener for the values
	    private void setValueTextListeners(final BuyHolder holder) {
	        holder.value.addTextChangedListener( new TextWatcher() {
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            	// An emptied field stores 0, which setupItem shows as blank again.
	            	if ( holder.value.length() == 0) { 
	            		holder.atomPayment.setValue( 0 );
	                } else {
	                    try {
	                    	// Text that is not an int, such as 3000000000, which overflows it, is
	                    	// only logged, and the model keeps its previous quantity.
	                    	holder.atomPayment.setValue( Integer.valueOf( s.toString() ) );
	                    } catch (NumberFormatException e) {
	                        Log.e(LOG_TAG, "error reading double value: " + s.toString());
	                    }
	                }
	            }
	     
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	     
	            @Override
	            public void afterTextChanged(Editable s) {}
	        });
	        
	        //////set listener for spinner
	        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
			{
		        @Override
		        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		        	
		        	// The position is stored as the name index and the shown text as the option
		        	// name, so the two stay paired in the order.
		        	int item=arg2;
		        	 //setting the value for selected item
		        	holder.atomPayment.setName(item);
		        	
			        //setting the optionName for the selected item
					holder.atomPayment.setOptionName( arg0.getItemAtPosition(item).toString() );
					
		        }
		
		        @Override
		        public void onNothingSelected(AdapterView<?> arg0) {
		        	// With nothing selected, the index falls back to the first choice, and the
		        	// option name is left as it was.
		        	holder.atomPayment.setName(0);
		        }
			});
	     }
	
	
	
}
