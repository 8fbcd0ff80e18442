// Stand-in for Play Billing's QueryProductDetailsParams (and its builder): the products (qg) to look up.
package d2;

import java.util.ArrayList;
import java.util.List;

public final class ProductQueryParams {
    public List products = new ArrayList();

    public ProductQueryParams() {}

    public ProductQueryParams(ProductQueryParams builder) { products = new ArrayList(builder.products); }

    public void setProducts(List list) { products = list; }
}
