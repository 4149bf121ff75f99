/*
 * Building a store first tries to read the saved map and starts with an empty one only when that
 * read fails for any reason, so a missing or unreadable file silently gives no favorites. Changes
 * made through putFavorite and removeFavorite stay in memory until saveFavorites rewrites the
 * whole file.
 */
package com.evnorio.android.circuitwizard;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps favorite names to WireSizer circuits in insertion order. The map is saved with Java
 * serialization to one fixed file.
 */
public class FavoritesStore implements Serializable{
	
	private Map favorites;
	
	public FavoritesStore(){
		if(!loadFavorites()){
			favorites = new LinkedHashMap();
		}
	}
	private boolean loadFavorites(){
		// success turns true only after readObject and the cast both succeed. Any exception on the
		// way leaves it false.
		boolean success = false;
		try (FileInputStream file = new FileInputStream("/data/data/com.evnorio.android.circuitwizard/favorites.dat");
				ObjectInputStream is = new ObjectInputStream(file)) {
			favorites = (Map)is.readObject();
			success = true;
		} catch (Exception e) {
		}
		return success;
	}
	public WireSizer getFavorite(String key){
		// Returns null for a name that is not stored.
		return (WireSizer) favorites.get(key);
	}
	public void saveFavorites(){
		// Each save overwrites the file with the full map. Failures are logged and printed, not
		// thrown, so callers cannot tell that a save failed.
		try (FileOutputStream file = new FileOutputStream(new File("/data/data/com.evnorio.android.circuitwizard/favorites.dat"));
				ObjectOutputStream os = new ObjectOutputStream(file)) {
			os.writeObject(favorites);
			os.flush();
		} catch (Exception e) {
			Log.v("Serializing Map object", e.getMessage()); 
			e.printStackTrace();
		}
	}
	@SuppressWarnings("unchecked")
	public void putFavorite(String key, WireSizer value){
		// An existing key has its circuit replaced rather than duplicated.
		favorites.put(key, value);
	}
	
	public int size(){
		return favorites.entrySet().size();
	}
	public void removeFavorite(String key){
		favorites.remove(key);
	}
	public Iterator iterator(){
		// Yields Map.Entry objects, in the map's own order.
		return favorites.entrySet().iterator();
	}
}
