/*
 * Configures a native environmental reverb: the constructor creates effect type 3 and immediately
 * applies the default preset. reverbPreset sends a preset id under parameter 0, while
 * setArticulation sends five fixed parameter/value pairs in one call.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class EnvironmentalReverb extends AudioEffect {
	private static final int PARAM_REVERB_PRESET_ID = 0;
	private static final int PARAM_HARMONIC_ID = 1;
    public static final int PRESET_DEFAULT = 0;
    public static final int PRESET_NATURAL = 1;
    public static final int PRESET_FRESH = 2;
    public static final int PRESET_CHIPPER = 3;
    public static final int PRESET_JAZZILY = 4;
    
    
    
	public EnvironmentalReverb() {
		super(EFFECT_ENVIRONMENTALREVERB);
		// Applying the preset right after setup puts every new instance in a known state.
		reverbPreset(PRESET_DEFAULT);
	}

	/**
	 * 设置预设的混响效果
	 * 
	 * @param preset
	 */
	public void reverbPreset(int preset) {
		setParameter(PARAM_REVERB_PRESET_ID, preset);
	}
	/**
	 * The five int pairs travel as two 20-byte arrays in a single native call, and the native
	 * status is returned.
	 */
	public int setArticulation()
	{
		int[] params =new int[5];
		int[] values =new int[5];
	    params[0]=PARAM_HARMONIC_ID;
		values[0]=4;
		params[1]=0;
		values[1]=100;
		params[2]=2;
		values[2]=7;
		params[3]=4;
		values[3]=5;
		params[4]=6;
		values[4]=1;
		return setParameter(params, values);
	
	}

}
