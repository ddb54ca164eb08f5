/*
 * Carries the outcome of an operation: success with optional data, or failure with a CommonError.
 */
package com.obrora.modbase;

public class ComExeResult<DT>
{
  public ComExeResult()
  {
    isSuccess=true;
  }
  public ComExeResult(CommonError ce)
  {
    commonError=ce;
    isSuccess=false;
  }
  public ComExeResult(DT dt)
  {
    isSuccess=true;
    data=dt;
  }
  public CommonError commonError;
  public boolean isSuccess =false;
  public DT data;

}
