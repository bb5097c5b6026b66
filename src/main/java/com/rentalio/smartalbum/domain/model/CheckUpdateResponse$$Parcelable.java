/*
 * Wraps a CheckUpdateResponse so it can travel in an Android Parcel. writeToParcel writes -1 for a
 * null response, or 1 followed by the two booleans. The Parcel constructor, reached through
 * CREATOR, reads the marker and the fields back in the same order. The model's fields are private,
 * so they are read and set through InjectionUtil by name.
 */
package com.rentalio.smartalbum.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;

/**
 * Generated implementation of {@link Parcelable} Interface for {@link CheckUpdateResponse}.
 *
 * @see Parcelable
 * @see ParcelWrapper
 */
public class CheckUpdateResponse$$Parcelable
    implements Parcelable, ParcelWrapper<CheckUpdateResponse> 
{

  private CheckUpdateResponse checkUpdateResponse;

  public CheckUpdateResponse$$Parcelable(CheckUpdateResponse checkUpdateResponse) {
    this.checkUpdateResponse = checkUpdateResponse;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    if ((checkUpdateResponse) == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(1);
      parcel_org_parceler_ParcelThis(checkUpdateResponse, parcel, flags);
    }
  }

  @Override
  public CheckUpdateResponse getParcel() {
    return checkUpdateResponse;
  }

  public static final Creator$$0 CREATOR = new Creator$$0();

  public static final class Creator$$0 implements Parcelable.Creator<CheckUpdateResponse$$Parcelable> {
    @Override
    public CheckUpdateResponse$$Parcelable createFromParcel(Parcel parcel) {
      return new CheckUpdateResponse$$Parcelable(parcel);
    }

    @Override
    public CheckUpdateResponse$$Parcelable[] newArray(int size) {
      return new CheckUpdateResponse$$Parcelable[size];
    }
  }

  public CheckUpdateResponse$$Parcelable(Parcel parcel) {
    CheckUpdateResponse checkUpdateResponse;
    // -1 marks a null response; any other value, here 1, means the two flags follow.
    if ((parcel.readInt()) == -1) {
      checkUpdateResponse = null;
    } else {
      checkUpdateResponse = parcel_org_parceler_ParcelThis(parcel);
    }
    this.checkUpdateResponse = checkUpdateResponse;
  }

  private CheckUpdateResponse parcel_org_parceler_ParcelThis(Parcel parcel) {
    CheckUpdateResponse checkUpdateResponse = new CheckUpdateResponse();
    // Reads must mirror the write method: isUpdateAvailable first, then error. Each boolean
    // travels as int 1 or 0, and any value other than 1 reads back as false.
    InjectionUtil.setField(CheckUpdateResponse.class, checkUpdateResponse, "isUpdateAvailable", (parcel.readInt()) == 1);
    InjectionUtil.setField(CheckUpdateResponse.class, checkUpdateResponse, "error", (parcel.readInt()) == 1);
    return checkUpdateResponse;
  }

  private void parcel_org_parceler_ParcelThis(CheckUpdateResponse checkUpdateResponse, Parcel parcel, int flags) {
    parcel.writeInt((InjectionUtil.getField(boolean.class, CheckUpdateResponse.class, checkUpdateResponse, "isUpdateAvailable")) ? 1 : 0);
    parcel.writeInt((InjectionUtil.getField(boolean.class, CheckUpdateResponse.class, checkUpdateResponse, "error")) ? 1 : 0);
  }
}
