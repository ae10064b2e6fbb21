/*
 * An intent whose identity step returns its candidate restriction unchanged, with the same type in
 * and out.
 */
package search.generic;

public class IdentityIntent<DataType> extends BaseIntent<DataType, DataType> {

  public IdentityIntent() {
    super(null);
  }

  @Override
  public DataType identity(DataType candidateRestriction) {
    return candidateRestriction;
  }
}
