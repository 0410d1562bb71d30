/*
 * Holds one tag read: its TID and EPC strings, a sequence number and a read count.
 */
package com.lannelor.c5rfid.util;

/**
 * TID与EPC标签记录
 * 
 */
public class TidEpcRecord {
	private String tid;
	private String epc;
	private int count;
	private int no;

	public TidEpcRecord(int no,String tid,String epc){
		this.no=no;
		this.tid=tid;
		this.epc=epc;
		// A new record stands for one read; callers raise it through setCount.
		this.count = 1;
	}
	public int getNo(){
		return this.no;
	}
	public String getEpc() {
		return this.epc;
	}
	public String getTid() {
		return this.tid;
	}
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
