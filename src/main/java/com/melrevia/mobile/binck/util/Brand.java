package com.melrevia.mobile.binck.util;

public enum Brand
{
	BINCK, ALEX
}
