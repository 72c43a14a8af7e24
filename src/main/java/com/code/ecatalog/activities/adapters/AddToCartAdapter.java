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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.code.ecatalog.activities.FullScreenPageActivity;
import com.code.ecatalog.database.models.BuyModel;
import com.code.ecmalikfurnitures5318.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//custom adapter for addtocart
public class AddToCartAdapter extends ArrayAdapter<BuyModel> {
/**
 * This tag is BuyAdapter's class name, so log lines from this adapter appear under that tag.
 */
protected static final String LOG_TAG = BuyAdapter.class.getSimpleName();
 
    private  Context context;
    private int layoutResourceId;
    /**
     * These static fields are shared by every instance. Each constructor replaces items, and
     * holder ends up as the last row built, not necessarily the one on screen.
     */
    public static List<BuyModel> items;  
    public static AddToCartHolder holder = null;
    List<String> dropDownvalues= new ArrayList<String>(); 
    /**
     * Holds the position of the row most recently built.
     */
    public static int curentPosition;
    public static String[] pageSize;
    
    Map<String,List<BuyModel>> peopleByForename = new HashMap<String, List<BuyModel>>();
    List<BuyModel> people = new ArrayList<BuyModel>();
 
    /**
     * dropDownvalues is the spinner choice list; each item carries its own option.
     */
    public AddToCartAdapter(Context context, int layoutResourceId, List<BuyModel> items,
            List<String> dropDownvalues) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.dropDownvalues=dropDownvalues;
        this.pageSize=pageSize;
        this.items=items;
    }
     
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // A fresh row is inflated on every call, ignoring convertView. Each row therefore gets its
        // own holder and exactly one set of listeners.
        row = inflater.inflate(layoutResourceId, parent, false);
         
        holder = new AddToCartHolder();
        holder.atomPayment = items.get(position);
        holder.removePaymentButton = (Button)row.findViewById(R.id.delete_order_item_button);
        holder.spinner=(Spinner)row.findViewById(R.id.dropdown_size_price);
        holder.editText=(EditText)row.findViewById(R.id.sizeandprice_edittext);
        // A row shows and orders its model's own option, set when the dialog made the row, so a
        // row drawn again after scrolling or after a delete keeps it.
        holder.editText.setText(holder.atomPayment.getOptionName());
        holder.editText.setBackgroundResource(R.drawable.field_background);
        curentPosition=position;
         
        holder.removePaymentButton.setTag(holder.atomPayment);
        holder.spinner.setTag(holder.atomPayment);
        
        holder.value = (TextView)row.findViewById(R.id.quantity_edittext);
        holder.value.setBackgroundResource(R.drawable.field_background);
        // The first row has no delete button, so at least one entry always stays.
        if(position==0){
        	holder.removePaymentButton.setVisibility(View.GONE);
        }
        
        // A quantity of 0 leaves the field blank. Any other value is shown.
        if (holder.atomPayment.getValue() != 0) {
            holder.value.setText( String.valueOf(holder.atomPayment.getValue()) );
        }

        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, dropDownvalues);
    
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        holder.spinner.setAdapter(dataAdapter);
        holder.spinner.setSelection(holder.atomPayment.getName());
        
        //if "no size available" item is present, disable the spinning for this case
        if(dropDownvalues.contains("No Size Available")){
        	holder.spinner.setEnabled(false);
        }
        
        // Listeners are attached after the quantity text is filled in, so showing the saved value
        // does not fire the watcher. The spinner already shows the model's own choice.
        setValueTextListeners(holder);
         
        row.setTag(holder);
        
        //Deleting the items from the list.
        holder.removePaymentButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// total_number_of_size counts the remaining entries. It is decremented with each
				// removal so the last entry cannot be deleted.
				if(FullScreenPageActivity.total_number_of_size>1){
					BuyModel p = (BuyModel) v.getTag();
	 				remove(p);
	 				 FullScreenPageActivity.total_number_of_size--;
				}
			}//end of onclick
        	
        });
         
        return row;
    }//end of getView
 
    
    //Holder for the layout for addtocart xml
    public static class AddToCartHolder {
        public BuyModel atomPayment;
        TextView name;
        TextView value;
        Button removePaymentButton;
        Spinner spinner;
        EditText editText;
    }
    
     //setting text listeners
    private void setValueTextListeners(final AddToCartHolder holder) {
        holder.value.addTextChangedListener( new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// A cleared field is stored as -1, while an untouched row keeps 0. BuyAdapter
            	// stores 0 instead.
            	if ( holder.value.length() == 0) {
            		holder.atomPayment.setValue( -1 );
                } else {
                    try {
                    	// Text that is not a number, or is outside int range, only gets logged,
                    	// and the previous quantity is kept.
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
        
        ////set listener for choosing spinner item
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
	        @Override
	        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	        	
	        	// The model's name field holds the chosen spinner index, and optionName holds that
	        	// choice's text.
	        	int item=arg2;
	        	 //setting name with the selected position
	        	holder.atomPayment.setName(item);
	        	
	        	//setting the optionName with the selected spinner value 
				holder.atomPayment.setOptionName( arg0.getItemAtPosition(item).toString() );
	        }
	
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        	// With no selection the index falls back to 0, the first choice.
	        	holder.atomPayment.setName(0);
	        }
		});
     }
	  
}
