package com.evnorio.android.circuitwizard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class FavoritesAdapter extends ArrayAdapter<String>{
	final Favoritesbrowser f;
	public FavoritesAdapter(Favoritesbrowser f, Context context, int textViewResourceId, String[] objects){
		super(context, textViewResourceId, objects);
		this.f=f;
		//Make data work with saved value of LT or Metric
		this.f.preferences = f.getSharedPreferences("version", Context.MODE_PRIVATE);
		String unit = this.f.preferences.getString("unitofmeasure","");
		if (unit.equals("Metric")){
			this.f.useMetric = true; //Means it is metric
			this.f.unitLabel = "m";
		}
	}
	public View getView(int pos, View v, ViewGroup p){
		if (v==null){
			LayoutInflater inflater = f.getLayoutInflater();
			v=inflater.inflate(R.layout.listrow, p,false);
		}
		
		TextView lineone = (TextView)v.findViewById(R.id.lineone);
		lineone.setText(f.circuitNames[pos]);
		
		// Every name in circuitNames must be a key in the store, otherwise current is null.
		WireSizer current = f.circuitStore.getFavorite(f.circuitNames[pos]);
		double len = current.getLength();
		// The stored length is converted for display only; the saved circuit is unchanged.
		if (this.f.useMetric == true){len = this.f.feetToMeters(len);}
		String text = current.getVoltage()+"V, Load: "+current.getAmperage()+"A, Length: "+len+f.unitLabel;
		
		TextView linetwo = (TextView) v.findViewById(R.id.linetwo);
		linetwo.setText(text);
		
		return v;
	}
}
