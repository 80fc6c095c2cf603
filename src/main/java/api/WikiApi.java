package api;

import iq.g0_2;
import wr.b_2;

/**
 * Wiki calls share the /api/wiki/ prefix and the g0_2 request type.
 */
public interface WikiApi {

    @zr.o_2("/api/wiki/record")
    b_2<String> addWikiRecord(@zr.a_2 g0_2 request);

    @zr.o_2("/api/wiki/list")
    b_2<String> listWiki(@zr.a_2 g0_2 request);

    @zr.o_2("/api/wiki/index")
    b_2<String> getWikiIndex(@zr.a_2 g0_2 request);

}
