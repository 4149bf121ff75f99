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
		this.f.preferences = f.getSharedPreferences("version",0);
		String unit = this.f.preferences.getString("unitofmeasure","");
		if (unit.equals("Metric")){
			this.f.isMetric = true; //Means it is metric
			this.f.lengthUnit = "m";
		}
	}
	public View getView(int pos, View v, ViewGroup p){
		if (v==null){
			LayoutInflater inflater = f.getLayoutInflater();
			v=inflater.inflate(R.layout.listrow, p,false);
		}
		
		TextView lineone = (TextView)v.findViewById(R.id.lineone);
		lineone.setText(f.favoriteNames[pos]);
		
		// Every name in favoriteNames must be a key in the store, otherwise current is null.
		Circuit current = f.favorites.getFavorite(f.favoriteNames[pos]);
		double len = current.getLength();
		// The stored length is converted for display only; the saved Circuit is unchanged.
		if (this.f.isMetric == true){len = this.f.toMetric(len);}
		String text = current.getVoltage()+"V, Load: "+current.getLoad()+"A, Length: "+len+f.lengthUnit;
		
		TextView linetwo = (TextView) v.findViewById(R.id.linetwo);
		linetwo.setText(text);
		
		return v;
	}
}
