/*
 * Looks up resource ids by name at run time within the app's own package. Each method except the
 * styleable one calls Resources.getIdentifier with a fixed resource type, which returns 0 when no
 * resource of that name and type exists. The styleable lookup reads a static field of the
 * package's R$styleable class by reflection and also gives 0 on any failure.
 */
package com.pelranor.common;

import android.content.Context;

public class GetResId {
	static public int getResId_Attr(Context context,String name){
		return context.getResources().getIdentifier(name, "attr", context.getPackageName());
	}
	static public int getResId_Color(Context context,String name){
		return context.getResources().getIdentifier(name, "color", context.getPackageName());
	}
	static public int getResId_Drawable(Context context,String name){
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
	static public int getResId_Id(Context context,String name){
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	static public int getResId_Layout(Context context,String name){
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	static public  int getResId_String(Context context,String name){
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
	static public  int getResId_Style(Context context,String name){
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}
	// Styleables are not in the resource table that getIdentifier searches; their ids are fields
	// of the R.styleable class.
	static public int getResId_Styleable(Context context,String name){
		try {
			// The field must be an int index; styleable entries declared as int arrays make getInt
			// throw, so those names also give 0.
			return context.getClassLoader().loadClass(context.getPackageName() + ".R$styleable").getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
