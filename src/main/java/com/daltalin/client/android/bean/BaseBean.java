/*
 * Gives subclasses JSON round-tripping with Gson; initWithJsonStr returns a new instance of the
 * runtime class and leaves this unchanged.
 */
package com.daltalin.client.android.bean;

import com.google.gson.Gson;

public class BaseBean {
	 public   Object initWithJsonStr(String jsonstr){
	    	
			Gson sourceGSON = new Gson();
			Object bean=sourceGSON.fromJson(jsonstr,getClass());
			return bean;
			
	    }
	    
	 public   String toJsonStr(){
		    
		 Gson resultGSON = new Gson();
		 return resultGSON.toJson(this);
	    }
}
