/*
 * Detection record that adds seconds occupied and an average value to the base record fields.
 */
package syvifen.metrics.model;

public class SmartCameraDetectionRecord extends SmartCameraRecord
{
   private int iSecondsOccupied = 0;
   /**
    * The overrides below use this field instead of the base class's, so SmartCameraRecord's own
    * offline field is not updated through them.
    */
   private int iOfflineInd = 0;
   
   @Override
   public int getOfflineInd() {
		return iOfflineInd;
	}

	@Override
	public void setOfflineInd(int iOfflineInd) {
		this.iOfflineInd = iOfflineInd;
	}

private int iAverageValue = 0;
   
   public SmartCameraDetectionRecord()
   {
   }

   public int getSecondsOccupied() {
		return iSecondsOccupied;
	}

	public void setSecondsOccupied(int iSecondsOccupied) {
		this.iSecondsOccupied = iSecondsOccupied;
	}

	public int getAverageValue() {
		return iAverageValue;
	}

	public void setAverageValue(int iAverageValue) {
		this.iAverageValue = iAverageValue;
	}
}
